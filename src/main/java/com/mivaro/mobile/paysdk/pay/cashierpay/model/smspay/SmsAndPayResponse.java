/*
 * Plain mutable bean with three strings: an activity identifier, a pay order id and a uuid. Each
 * has a getter and a setter that store and return the value unchecked, and all three start as
 * null.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay;

public class SmsAndPayResponse {


    private String activityIdentify;
    private String payOrderId;
    private String uuid;

    public String getActivityIdentify() {
        return activityIdentify;
    }

    public void setActivityIdentify(String activityIdentify) {
        this.activityIdentify = activityIdentify;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
