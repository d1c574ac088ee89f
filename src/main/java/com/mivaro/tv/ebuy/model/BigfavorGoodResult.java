package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 大聚惠预告商品分页
 */
public class BigfavorGoodResult {

    private String errorCode;
    private Result result;

    /**
     * 一页商品
     */
    public static class Result {

        /**
         * Goods of one page. Both getResult() and this list may be null, so check both.
         */
        private List<BigfavorGood> commInfoList;

        public List<BigfavorGood> getCommInfoList() {
            return commInfoList;
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Result getResult() {
        return result;
    }
}
