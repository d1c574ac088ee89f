/*
 * Carries five values about an SMS step of a payment: a pay order id, a quick authorisation id, a
 * quick-pay scene, an SMS type and a PaymentSms object with the SMS details. It is a plain mutable
 * bean with one getter and one setter per field and no checks, so every field stays null until it
 * is set.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.sms;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentSms;

public class SmsResponseInfo {

    private String payOrderId;
    private String quickAuthId;
    private String quickPayScene;
    /**
     * This is the only field that is not a String; the setter stores the PaymentSms reference as
     * given, and the getter returns that same object.
     */
    private PaymentSms smsInfo;
    private String smsType;



    public String getPayOrderId() {
        return payOrderId;
    }

    public String getQuickAuthId() {
        return quickAuthId;
    }

    public String getQuickPayScene() {
        return quickPayScene;
    }

    public PaymentSms getSmsInfo() {
        return smsInfo;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    public void setQuickPayScene(String quickPayScene) {
        this.quickPayScene = quickPayScene;
    }

    public void setSmsInfo(PaymentSms smsInfo) {
        this.smsInfo = smsInfo;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
