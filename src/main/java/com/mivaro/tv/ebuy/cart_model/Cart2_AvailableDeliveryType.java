/*
 * Wraps one available delivery type as a string; Cart2_CmmdtyInfoItem keeps a list of these, and
 * the value is null until set.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart2_AvailableDeliveryType
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description:cart2 可用配送方式
 */

public class Cart2_AvailableDeliveryType {
    private String availableDeliveryType;

    public String getAvailableDeliveryType() {
        return availableDeliveryType;
    }

    public void setAvailableDeliveryType(String availableDeliveryType) {
        this.availableDeliveryType = availableDeliveryType;
    }
}
