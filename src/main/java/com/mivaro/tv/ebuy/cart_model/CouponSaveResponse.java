package com.mivaro.tv.ebuy.cart_model;

/**
 * 保存优惠券返回：重算后的金额
 */
public class CouponSaveResponse {

    /**
     * Amounts recalculated after the coupon was saved. Null unless the response fills it.
     */
    private Cart_AmountInfo cartAmountInfo;
    private String code;
    private String desc;

    public Cart_AmountInfo getCartAmountInfo() {
        return cartAmountInfo;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
