package com.mivaro.tv.ebuy.model;

/**
 * 取消订单返回
 */
public class OrderCancelResult {

    /**
     * Result code as text; an absent value leaves it null.
     */
    private String retCode;

    public String getRetCode() {
        return retCode;
    }
}
