/*
 * Records the payment choice already saved for one commodity: its code, name and item number, the
 * order item type, the pay type, the number of payment periods and the shop type. All of these are
 * text behind plain getters and setters.
 */
package com.mivaro.tv.ebuy.cart_model;

public class Cart2_QueryPayTypeRespSavedPayInfo {

    private String cmmdtyCode;
    private String cmmdtyName;
    private String itemNo;
    private String orderItemType;
    /**
     * The period count is text, so a value such as "12" must be parsed before use, and null or
     * non-numeric values pass through unchecked.
     */
    private String payPeriods;
    private String payType;
    private String shopType;

    public String getCmmdtyCode() {
        return cmmdtyCode;
    }

    public String getCmmdtyName() {
        return cmmdtyName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getOrderItemType() {
        return orderItemType;
    }

    public String getPayPeriods() {
        return payPeriods;
    }

    public String getPayType() {
        return payType;
    }

    public String getShopType() {
        return shopType;
    }

    public void setCmmdtyCode(String cmmdtyCode) {
        this.cmmdtyCode = cmmdtyCode;
    }

    public void setCmmdtyName(String cmmdtyName) {
        this.cmmdtyName = cmmdtyName;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setOrderItemType(String orderItemType) {
        this.orderItemType = orderItemType;
    }

    public void setPayPeriods(String payPeriods) {
        this.payPeriods = payPeriods;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
    
    
    
}
