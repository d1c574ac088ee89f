/*
 * Wraps one available payment type as a string; Cart2_CmmdtyInfoItem keeps a list of these for
 * each item.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart2_AvailPayType
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description:cart2 可用支付方式
 */

public class Cart2_AvailPayType {
    private String availablePayType;

    public String getAvailablePayType() {
        return availablePayType;
    }

    public void setAvailablePayType(String availablePayType) {
        this.availablePayType = availablePayType;
    }
}
