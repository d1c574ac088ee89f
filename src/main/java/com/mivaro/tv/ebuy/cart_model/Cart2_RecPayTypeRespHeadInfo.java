/*
 * Holds the header of a payment-type response, with a subset of the amount and identity fields of
 * Cart2_Header, but every one stored as a String. The plain accessors do no parsing, so a value
 * like "128.50" stays text until a caller converts it. Double.valueOf, for example, throws
 * NumberFormatException on non-numeric text.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @describe 支付方式返回数据 头部信息
 */
public class Cart2_RecPayTypeRespHeadInfo {

   private String cardAmount ;
   private String cart2No ;
   private String couponAmount ;
   private String customerNo ;
   private String isSuccess ;
   private String payAmount ;
   private String srvFee ;
   private String totalAmount ;
   private String transportFee ;
   private String voucherTotalAmount ;
public String getCardAmount() {
    return cardAmount;
}
public String getCart2No() {
    return cart2No;
}
public String getCouponAmount() {
    return couponAmount;
}
public String getCustomerNo() {
    return customerNo;
}
/**
 * isSuccess is text here too, so a success check is an equals comparison against "0", which a null
 * value fails.
 */
public String getIsSuccess() {
    return isSuccess;
}
public String getPayAmount() {
    return payAmount;
}
public String getSrvFee() {
    return srvFee;
}
public String getTotalAmount() {
    return totalAmount;
}
public String getTransportFee() {
    return transportFee;
}
public String getVoucherTotalAmount() {
    return voucherTotalAmount;
}
public void setCardAmount(String cardAmount) {
    this.cardAmount = cardAmount;
}
public void setCart2No(String cart2No) {
    this.cart2No = cart2No;
}
public void setCouponAmount(String couponAmount) {
    this.couponAmount = couponAmount;
}
public void setCustomerNo(String customerNo) {
    this.customerNo = customerNo;
}
public void setIsSuccess(String isSuccess) {
    this.isSuccess = isSuccess;
}
public void setPayAmount(String payAmount) {
    this.payAmount = payAmount;
}
public void setSrvFee(String srvFee) {
    this.srvFee = srvFee;
}
public void setTotalAmount(String totalAmount) {
    this.totalAmount = totalAmount;
}
public void setTransportFee(String transportFee) {
    this.transportFee = transportFee;
}
public void setVoucherTotalAmount(String voucherTotalAmount) {
    this.voucherTotalAmount = voucherTotalAmount;
}
   
   
}
