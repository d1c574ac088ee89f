/*
 * Groups one vendor's coupons as a CardAndCoupon list, together with the vendor's code and name.
 * couponCount is a separate string that is not derived from the list, so nothing here keeps it
 * equal to the list size.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class CCardAndCoupon {
    
    private List<CardAndCoupon> couponList;// 优惠券集合
    
    private String couponCount;//优惠券数量
    
    private String vendorCode;//供应商编码
    
    private String vendorName;//供应商名称

    public String getCouponCount() {
        return couponCount;
    }

    public List<CardAndCoupon> getCouponList() {
        return couponList;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public void setCouponList(List<CardAndCoupon> couponList) {
        this.couponList = couponList;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    
}
