package com.mivaro.tv.ebuy.cart_model;

/**
 * 促销描述和类型
 */
public class Cart1_DiscountDetailInfo {

    private String promotionDesc;
    /**
     * The type is a string code, so compare it with equals, not ==.
     */
    private String promotionType;

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public String getPromotionType() {
        return promotionType;
    }
}
