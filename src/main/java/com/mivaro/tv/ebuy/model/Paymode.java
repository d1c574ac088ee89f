/*
 * Pairs a payment-mode label string with an int icon value. The label is null and the icon is 0
 * until their setters run.
 */
package com.mivaro.tv.ebuy.model;

public class Paymode {

    public int getPaymodeImg() {
        return paymodeImg;
    }

    public String getPaymodeStyle() {
        return paymodeStyle;
    }

    public void setPaymodeImg(int paymodeImg) {
        this.paymodeImg = paymodeImg;
    }

    public void setPaymodeStyle(String paymodeStyle) {
        this.paymodeStyle = paymodeStyle;
    }

    // 支付方式
    private String paymodeStyle;

    // 支付方式图标
    private int paymodeImg;

}
