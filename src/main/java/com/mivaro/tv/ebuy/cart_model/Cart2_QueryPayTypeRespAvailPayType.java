/*
 * Wraps a single payment-type code as text with a plain getter and setter; lists of it form the
 * available side of Cart2_QueryPayTypeRespCmmdtyItem.
 */
package com.mivaro.tv.ebuy.cart_model;

public class Cart2_QueryPayTypeRespAvailPayType {
    private String availablePayType;

    public String getAvailablePayType() {
        return availablePayType;
    }

    public void setAvailablePayType(String availablePayType) {
        this.availablePayType = availablePayType;
    }
    
    
}
