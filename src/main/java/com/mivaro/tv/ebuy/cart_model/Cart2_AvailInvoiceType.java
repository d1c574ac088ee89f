/*
 * Wraps one available invoice type as a string, so that a list of these in Cart2_CmmdtyInfoItem
 * can name the invoice types an item allows.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart2_AvailInvoiceType
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description:cart2 可用发票类型
 */

public class Cart2_AvailInvoiceType {
    private String availableInvoiceType;
    public String getAvailableInvoiceType() {
        return availableInvoiceType;
    }

    public void setAvailableInvoiceType(String availableInvoiceType) {
        this.availableInvoiceType = availableInvoiceType;
    }

}
