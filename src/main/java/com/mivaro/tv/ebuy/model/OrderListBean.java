/*
 * Holds four String fields of an order-list entry: last update, status, order id and prepayment.
 * Access is through plain getters and setters with no parsing or checks.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 订单列表
 */
public class OrderListBean {
    private String lastUpdate;//最后更新日期
    private String oiStatus; // 订单状态
    private String orderId; // 订单号
    /**
     * Stored as text; callers convert it before doing any arithmetic.
     */
    private String prepayAmount;//预付款
    public String getLastUpdate() {
        return lastUpdate;
    }
    public String getOiStatus() {
        return oiStatus;
    }
    public String getOrderId() {
        return orderId;
    }
    public String getPrepayAmount() {
        return prepayAmount;
    }
    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
    public void setOiStatus(String oiStatus) {
        this.oiStatus = oiStatus;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setPrepayAmount(String prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    
}
