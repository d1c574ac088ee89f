package com.mivaro.tv.ebuy.model;

/**
 * 快捷下单返回
 */
public class QuickSubmitOrderRes {

    /**
     * All three stay null when missing from the response.
     */
    private String deliveryFee;
    private String orderId;
    private String ret;

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRet() {
        return ret;
    }
}
