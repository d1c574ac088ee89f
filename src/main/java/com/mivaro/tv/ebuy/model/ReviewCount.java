package com.mivaro.tv.ebuy.model;

/**
 * 评价统计：总数和综合评分
 */
public class ReviewCount {

    private float qualityStar;
    private int totalCount;

    public float getQualityStar() {
        return qualityStar;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
