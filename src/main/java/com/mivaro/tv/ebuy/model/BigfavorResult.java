package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 团购商品分页
 */
public class BigfavorResult {

    private String code;
    private Result result;

    /**
     * 一页团购商品和总数
     */
    public static class Result {

        private List<GroupBuyBean> groupBuyList;
        private String totalCount;

        public List<GroupBuyBean> getGroupBuyList() {
            return groupBuyList;
        }

        public String getTotalCount() {
            return totalCount;
        }
    }

    public String getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }
}
