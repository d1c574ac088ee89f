/*
 * Gathers the paying user's account data through setters on a lazily created singleton and hands
 * it, with an SDKResult, to the registered CashierInterface. notifyCashier packs the fields into a
 * map and calls the callback if one is set. It then drops the singleton, so the next getInstance
 * builds a fresh object with default values, and the callback and fields must be set again for the
 * next payment.
 */
package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 保存支付结果并回调收银台
 */

public class SNPay {
    private static SNPay instance = null;
    private String bindingCellPhone;
    private boolean isActivated;
    private String authFlag;
    private String userName;
    private String idCardNum;
    private String payOrderId;
    private long timestamp = 0;
    private CashierInterface cashierInterface;
    private SDKResult result;
    private boolean pending = false;
    private long elapsed = 0;
    private String message;
    /**
     * Synchronized so that concurrent first calls create only one object.
     */
    public static synchronized SNPay getInstance() {
        if (instance == null) {
            instance = new SNPay();
        }
        return instance;
    }

    private boolean isFirstQuickPayment;

    /**
     * Nulling instance ends this object's role as the singleton; the remaining fields are cleared
     * on this same object, and callers that still hold it see those cleared values, with message
     * set to an empty string rather than null.
     */
    private void reset() {
        instance = null;
        timestamp = 0;
        elapsed = 0;
        message="";
    }

    /**
     * Keys match the field names; the booleans are boxed, and strings that were never set go in as
     * null values.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bindingCellPhone", bindingCellPhone);
        map.put("isActivated", isActivated);
        map.put("isFirstQuickPayment", isFirstQuickPayment);
        map.put("authFlag", authFlag);
        map.put("userName", userName);
        map.put("idCardNum", idCardNum);
        map.put("payOrderId", payOrderId);
        return map;

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCashierInterface(CashierInterface cashierInterface) {
        this.cashierInterface = cashierInterface;
    }

    public void setResult(SDKResult result) {
        this.result = result;
    }

    public void setBindingCellPhone(String bindingCellPhone) {
        this.bindingCellPhone = bindingCellPhone;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    /**
     * Without a callback the result is only logged, but reset still runs, so that payment's data
     * is discarded either way.
     */
    public void notifyCashier() {

        if (cashierInterface != null) {
            cashierInterface.onResult(result, buildParams());
        } else {
            Logger.logDebugTagged("SNPAY", "cashierInterface ==null");
        }
        reset();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFirstQuickPayment(boolean firstQuickPayment) {
        isFirstQuickPayment = firstQuickPayment;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getMessage() {
        return this.message;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public enum SDKResult {
        SUCCESS, FAILURE, ABORT, NEEDLOGON, ERROR
    }
}
