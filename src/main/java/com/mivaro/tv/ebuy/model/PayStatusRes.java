/*
 * Holds a payment status reply as a code string and a payFlag boolean, which reads false until it
 * is set.
 */
package com.mivaro.tv.ebuy.model;

public class PayStatusRes {

    private String code;
    private boolean payFlag;

    public String getCode() {
        return code;
    }

    public boolean isPayFlag() {
        return payFlag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }
}
