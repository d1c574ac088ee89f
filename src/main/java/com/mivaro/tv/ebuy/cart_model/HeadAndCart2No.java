package com.mivaro.tv.ebuy.cart_model;

/**
 * 只带请求头和 cart2 编号的请求
 */
public class HeadAndCart2No {

    /**
     * Base class for requests keyed by cart2No. RecDeliveryInfoBean extends it.
     */
    private String cart2No;
    private Head head;

    public void setCart2No(String cart2No) {
        this.cart2No = cart2No;
    }

    public void setHead(Head head) {
        this.head = head;
    }
}
