/*
 * Describes one coupon or card applied to an order: its number, shop code, the two type fields and
 * the amount used, all kept by plain accessors without checks.
 */
package com.mivaro.tv.ebuy.cart_model;

public class CouponSave_UseInfo {
    private String couponNo; //卡卷号
    private String shopCode;//门店号
    private String oldCardType;//券类型
    private String couponType; //券面额
    /**
     * usedAmount is the only numeric field and is a boxed Double, so it is null until set.
     * couponType stays text even where it carries a figure.
     */
    private Double usedAmount;//卡金额
    
    public String getCouponNo() {
        return couponNo;
    }
    public String getCouponType() {
        return couponType;
    }
    public String getOldCardType() {
        return oldCardType;
    }
    public String getShopCode() {
        return shopCode;
    }
    public Double getUsedAmount() {
        return usedAmount;
    }
    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
    public void setOldCardType(String oldCardType) {
        this.oldCardType = oldCardType;
    }
    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
    public void setUsedAmount(Double usedAmount) {
        this.usedAmount = usedAmount;
    }
    
    
}
