package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 评价统计返回
 */
public class ReviewCountRes {

    private String returnCode;
    /**
     * Returns the held list; it stays null when nothing was set.
     */
    private List<ReviewCount> reviewCounts;

    public String getReturnCode() {
        return returnCode;
    }

    public List<ReviewCount> getReviewCounts() {
        return reviewCounts;
    }
}
