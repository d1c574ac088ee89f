package com.mivaro.tv.ebuy.model;

/**
 * 查询自营订单物流的请求
 */
public class Cshoplogistic {

    private String cookieStore;
    private String cshopVendorCode;
    private String orderId;
    private String tokenKey;

    /**
     * The object only has setters, so every field stays null until the caller sets it.
     */
    public void setCookieStore(String cookieStore) {
        this.cookieStore = cookieStore;
    }

    public void setCshopVendorCode(String cshopVendorCode) {
        this.cshopVendorCode = cshopVendorCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }
}
