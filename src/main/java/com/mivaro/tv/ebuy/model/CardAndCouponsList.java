/*
 * Splits a user's coupons into two groups: a flat gift-card coupon list with its count string, and
 * self-operated coupons grouped per vendor as CCardAndCoupon entries. giftCouponCount is stored
 * apart from the list and not checked against its size.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class CardAndCouponsList {
    
    private List<CardAndCoupon> giftCouponList;//礼品卡优惠券集合
    private List<CCardAndCoupon> cCouponList;//自营
    
    private String giftCouponCount;//礼品卡优惠券数量

    public String getGiftCouponCount() {
        return giftCouponCount;
    }

    public List<CardAndCoupon> getGiftCouponList() {
        return giftCouponList;
    }

    public List<CCardAndCoupon> getcCouponList() {
        return cCouponList;
    }

    
    public void setGiftCouponCount(String giftCouponCount) {
        this.giftCouponCount = giftCouponCount;
    }

    public void setGiftCouponList(List<CardAndCoupon> giftCouponList) {
        this.giftCouponList = giftCouponList;
    }

    public void setcCouponList(List<CCardAndCoupon> cCouponList) {
        this.cCouponList = cCouponList;
    }

}
