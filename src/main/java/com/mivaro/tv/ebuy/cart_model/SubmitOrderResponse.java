package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * 提交订单返回
 */
public class SubmitOrderResponse {

    private String code;
    private String desc;
    /**
     * Orders returned by the submit. The list may be null, so check before iterating.
     */
    private List<SubmitOrder_OrderItem> orderItems;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<SubmitOrder_OrderItem> getOrderItems() {
        return orderItems;
    }
}
