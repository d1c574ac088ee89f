package com.mivaro.tv.ebuy.model;

/**
 * 评价统计：总数、中评数、差评数和综合评分
 */
public class ReviewCount {

    /**
     * Primitives: absent values read as 0, which can't be told apart from a real zero.
     */
    private float qualityStar;
    private int totalCount;
    private int normalCount;
    private int badCount;

    public float getQualityStar() {
        return qualityStar;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public int getBadCount() {
        return badCount;
    }
}
