package com.mivaro.tv.ebuy.model;

/**
 * 查询订单物流的请求
 */
public class OrderLogistic {

    /**
     * Setters only: nothing here reads these back, and any left unset stay null.
     */
    private String cookieStore;
    private String orderId;
    private String orderItemId;
    private String tokenKey;

    public void setCookieStore(String cookieStore) {
        this.cookieStore = cookieStore;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }
}
