/*
 * Holds cart header values as plain text fields behind getters and setters: the payment amounts
 * and identifiers also found in Cart2_Header, plus availValue, sumValue, totalValue, directFlag
 * and userFlag. Nothing is parsed, rounded or checked, so every field is null until set, and
 * numeric content such as "35.00" remains a string. Copying between this class and Cart2_Header
 * needs a parse for each amount and an explicit name mapping, since the free-shipping code is
 * freeShippingCode here and freeShippongCode there.
 */
package com.mivaro.tv.ebuy.cart_model;

public class CartHeadBasicInfo {

    /**
     * availValue, sumValue and totalValue have no counterpart in the other header classes, and no
     * accessor derives them from the amount fields.
     */
    private String availValue;
    private String cardAmount;
    private String cart2No;
    private String combineDeliveryType;
    private String couponAmount;
    private String customerNo;
    private String directFlag;
    private String freeShippingAmount;
    private String freeShippingCode;
    private String integralAmount;
    /**
     * integralQuantity is text here but a Double in Cart2_Header, so "200" becomes 200.0 when
     * moved across with Double.valueOf.
     */
    private String integralQuantity;
    private String payAmount;
    private String srvFee;
    private String sumValue;
    private String totalAmount;
    private String totalValue;
    private String transportFee;
    private String userFlag;
    /**
     * voucherTotalAmount is the one amount that is a String both here and in Cart2_Header, so it
     * can be copied between them without conversion.
     */
    private String voucherTotalAmount;

    public String getAvailValue() {
        return availValue;
    }

    public String getCardAmount() {
        return cardAmount;
    }

    public String getCart2No() {
        return cart2No;
    }

    public String getCombineDeliveryType() {
        return combineDeliveryType;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    /**
     * directFlag and userFlag are free text, and no set of allowed codes is enforced here.
     */
    public String getDirectFlag() {
        return directFlag;
    }

    public String getFreeShippingAmount() {
        return freeShippingAmount;
    }

    public String getFreeShippingCode() {
        return freeShippingCode;
    }

    public String getIntegralAmount() {
        return integralAmount;
    }

    public String getIntegralQuantity() {
        return integralQuantity;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getSrvFee() {
        return srvFee;
    }

    public String getSumValue() {
        return sumValue;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public String getTransportFee() {
        return transportFee;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public String getVoucherTotalAmount() {
        return voucherTotalAmount;
    }

    public void setAvailValue(String availValue) {
        this.availValue = availValue;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public void setCart2No(String cart2No) {
        this.cart2No = cart2No;
    }

    public void setCombineDeliveryType(String combineDeliveryType) {
        this.combineDeliveryType = combineDeliveryType;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setDirectFlag(String directFlag) {
        this.directFlag = directFlag;
    }

    public void setFreeShippingAmount(String freeShippingAmount) {
        this.freeShippingAmount = freeShippingAmount;
    }

    public void setFreeShippingCode(String freeShippingCode) {
        this.freeShippingCode = freeShippingCode;
    }

    public void setIntegralAmount(String integralAmount) {
        this.integralAmount = integralAmount;
    }

    public void setIntegralQuantity(String integralQuantity) {
        this.integralQuantity = integralQuantity;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setSrvFee(String srvFee) {
        this.srvFee = srvFee;
    }

    public void setSumValue(String sumValue) {
        this.sumValue = sumValue;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public void setTransportFee(String transportFee) {
        this.transportFee = transportFee;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public void setVoucherTotalAmount(String voucherTotalAmount) {
        this.voucherTotalAmount = voucherTotalAmount;
    }

    
    
}
