package com.mivaro.tv.ebuy.model;

/**
 * 推荐商品分页参数
 */
public class AdviceArgs {

    /**
     * Both values stay 0 until they are set.
     */
    private int maxCount;
    private int startIndex;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
