/*
 * Holds the header of a combined-payment settlement as a plain mutable bean. It has fifteen
 * private fields, each exposed through a public getter and setter that read or assign it directly,
 * with no validation, defaults or derived values. The money fields are boxed Double, so any of
 * them stays null until set and throws NullPointerException if unboxed into a primitive while
 * still unset.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @describe 合并支付  头部信息
 */
public class Cart2_Header {

private Double      cardAmount;  //卡金额(元，两位小数)
private String      cart2No;    //合并支付SCF编号
private Double      transportFee;  // 运费金额（元，两位小数）
private Double      couponAmount;  //卡券金额（元，两位小数）
private Double      freeShippingAmount; //满足包邮所需金额(元)
private String      freeShippongCode; //包邮业务代码 (订单提交时需要使用此业务代码)
private Double      integralAmount; //积分金额(元，两位小数)
/**
 * integralQuantity is a count kept as a Double, so a whole number such as 200 is stored as 200.0,
 * and a fractional value would pass through unchecked.
 */
private Double      integralQuantity; //标记使用积分个数
/**
 * The status is text, so any check is a string comparison with equals on "0", ideally called on
 * the literal; a null value then falls among the not-successful cases.
 */
private String      isSuccess;  //判断调用是否成功 0表示是，其他为否
private String      combineDeliveryType;//标示是否需要合并配送的类型
private Double      srvFee; //服务费金额(元，两位小数)
private Double      totalAmount; // 合并支付单总额（元，两位小数），包括所有订单金额、运费、卡、卡卷金额（应付总额）
private Double      payAmount; //支付总额（元，两位小数），实付款
private String      customerNo; // 会员号
/**
 * Unlike the other amounts, this total is a String, so arithmetic with the Double fields needs an
 * explicit parse first.
 */
private String      voucherTotalAmount; //该订单使用的卡、卡券、积分总金额 (元，2位小数)

public Double getCardAmount() {
    return cardAmount;
}
public String getCart2No() {
    return cart2No;
}
public String getCombineDeliveryType() {
    return combineDeliveryType;
}
public Double getCouponAmount() {
    return couponAmount;
}
public String getCustomerNo() {
    return customerNo;
}
public Double getFreeShippingAmount() {
    return freeShippingAmount;
}
/**
 * The accessor pair keeps the field's freeShippong spelling, so bean-style property lookup sees
 * freeShippongCode here, while CartHeadBasicInfo uses freeShippingCode.
 */
public String getFreeShippongCode() {
    return freeShippongCode;
}
public Double getIntegralAmount() {
    return integralAmount;
}
public Double getIntegralQuantity() {
    return integralQuantity;
}
public String getIsSuccess() {
    return isSuccess;
}
public Double getPayAmount() {
    return payAmount;
}
public Double getSrvFee() {
    return srvFee;
}
public Double getTotalAmount() {
    return totalAmount;
}
public Double getTransportFee() {
    return transportFee;
}
public String getVoucherTotalAmount() {
    return voucherTotalAmount;
}
public void setCardAmount(Double cardAmount) {
    this.cardAmount = cardAmount;
}
public void setCart2No(String cart2No) {
    this.cart2No = cart2No;
}
public void setCombineDeliveryType(String combineDeliveryType) {
    this.combineDeliveryType = combineDeliveryType;
}
public void setCouponAmount(Double couponAmount) {
    this.couponAmount = couponAmount;
}
public void setCustomerNo(String customerNo) {
    this.customerNo = customerNo;
}
public void setFreeShippingAmount(Double freeShippingAmount) {
    this.freeShippingAmount = freeShippingAmount;
}
public void setFreeShippongCode(String freeShippongCode) {
    this.freeShippongCode = freeShippongCode;
}
public void setIntegralAmount(Double integralAmount) {
    this.integralAmount = integralAmount;
}
public void setIntegralQuantity(Double integralQuantity) {
    this.integralQuantity = integralQuantity;
}
public void setIsSuccess(String isSuccess) {
    this.isSuccess = isSuccess;
}
public void setPayAmount(Double payAmount) {
    this.payAmount = payAmount;
}
public void setSrvFee(Double srvFee) {
    this.srvFee = srvFee;
}
public void setTotalAmount(Double totalAmount) {
    this.totalAmount = totalAmount;
}
public void setTransportFee(Double transportFee) {
    this.transportFee = transportFee;
}
public void setVoucherTotalAmount(String voucherTotalAmount) {
    this.voucherTotalAmount = voucherTotalAmount;
}

    
}
