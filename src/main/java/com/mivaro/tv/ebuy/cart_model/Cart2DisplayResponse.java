/*
 * Holds the whole cart returned when a cart is fetched by its id in the second cart stage. It
 * carries head info, product items, discount, coupon, card and alliance-discount data, delivery,
 * invoice, payment and shop data, plus a status code, a description and an error list. Only code
 * and desc have initial values, empty strings, so they read as "" rather than null before anything
 * sets them. Every other field, including all lists, is null until set. Lists are stored and
 * returned by reference without copying, so callers share and can change them.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * @Title: Cart2DisplayResponse
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: cart2根据CartId 获取购物车列表接口
 */

public class Cart2DisplayResponse {
    private Cart2_AllianceDiscountInfo allianceDiscountInfo;//联盟优惠信息
    private  List<Cart2_CardUserInfo> cardUseInfos;//卡使用信息
    private Cart2_Header cartHeadBasicInfo;//购物车基本信息
    /**
     * Each item groups products with their available delivery, invoice and payment types, as laid
     * out in Cart2_CmmdtyInfoItem.
     */
    private List<Cart2_CmmdtyInfoItem> cmmdtyInfoItems;//商品信息列表
    /**
     * Starts as an empty string, so a call such as code.equals(...) does not throw on a new
     * object. setCode(null) brings the null case back.
     */
    private String code ="";//返回状态码
    private List<Cart2_CouponUseInfo> couponUseInfos;//优惠券使用信息
    private Cart2_DeliveryInfo deliveryInfo;//配送信息
    /**
     * Has the same empty-string default as code.
     */
    private String desc = "";// 返回状态描述
    private List<Cart2_DiscountInfo> discountInfos;//商品优惠信息
    /**
     * Null until set, unlike code and desc, so check it for null before iterating.
     */
    private List<ErrorInfo> errorInfos;//错误信息
    private Cart2_InvoiceInfo invoiceInfo;//发票信息
    private List<Cart2_PayInfo> payInfos;//支付方式信息
    private List<Cart2_ShopInfo> shopInfos;//门店信息

    public Cart2_AllianceDiscountInfo getAllianceDiscountInfo() {
        return allianceDiscountInfo;
    }

    public List<Cart2_CardUserInfo> getCardUseInfos() {
        return cardUseInfos;
    }

    public Cart2_Header getCartHeadBasicInfo() {
        return cartHeadBasicInfo;
    }

    public List<Cart2_CmmdtyInfoItem> getCmmdtyInfoItems() {
        return cmmdtyInfoItems;
    }

    public String getCode() {
        return code;
    }

    public List<Cart2_CouponUseInfo> getCouponUseInfos() {
        return couponUseInfos;
    }

    public Cart2_DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public String getDesc() {
        return desc;
    }

    public List<Cart2_DiscountInfo> getDiscountInfos() {
        return discountInfos;
    }

    public List<ErrorInfo> getErrorInfos() {
        return errorInfos;
    }

    public Cart2_InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public List<Cart2_PayInfo> getPayInfos() {
        return payInfos;
    }

    public List<Cart2_ShopInfo> getShopInfos() {
        return shopInfos;
    }

    public void setAllianceDiscountInfo(Cart2_AllianceDiscountInfo allianceDiscountInfo) {
        this.allianceDiscountInfo = allianceDiscountInfo;
    }

    public void setCardUseInfos(List<Cart2_CardUserInfo> cardUseInfos) {
        this.cardUseInfos = cardUseInfos;
    }

    public void setCartHeadBasicInfo(Cart2_Header cartHeadBasicInfo) {
        this.cartHeadBasicInfo = cartHeadBasicInfo;
    }

    public void setCmmdtyInfoItems(List<Cart2_CmmdtyInfoItem> cmmdtyInfoItems) {
        this.cmmdtyInfoItems = cmmdtyInfoItems;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponUseInfos(List<Cart2_CouponUseInfo> couponUseInfos) {
        this.couponUseInfos = couponUseInfos;
    }

    public void setDeliveryInfo(Cart2_DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountInfos(List<Cart2_DiscountInfo> discountInfos) {
        this.discountInfos = discountInfos;
    }

    public void setErrorInfos(List<ErrorInfo> errorInfos) {
        this.errorInfos = errorInfos;
    }

    public void setInvoiceInfo(Cart2_InvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setPayInfos(List<Cart2_PayInfo> payInfos) {
        this.payInfos = payInfos;
    }

    public void setShopInfos(List<Cart2_ShopInfo> shopInfos) {
        this.shopInfos = shopInfos;
    }

}
