package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 优惠券频道的二级分类
 */
public class CouponBean {

    private String code;
    /**
     * result can be null if it was never filled, so check it before reading categList.
     */
    private Result result;

    /**
     * 分类列表
     */
    public static class Result {

        private List<CategoryBean> categList;

        public List<CategoryBean> getCategList() {
            return categList;
        }
    }

    public String getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }
}
