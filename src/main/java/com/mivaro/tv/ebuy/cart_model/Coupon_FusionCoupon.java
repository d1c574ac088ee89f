package com.mivaro.tv.ebuy.cart_model;

/**
 * 融合券
 */
public class Coupon_FusionCoupon {

    /**
     * The coupon number is kept as a string, so compare it with equals.
     */
    private String couponNumber;

    public String getCouponNumber() {
        return couponNumber;
    }
}
