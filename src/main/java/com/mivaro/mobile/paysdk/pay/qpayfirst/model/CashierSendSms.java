/*
 * Carries four strings and a nested SmsInfo through a Parcel. readFromParcel is called from the
 * Parcel constructor that CREATOR uses, and it reads in the same order writeToParcel writes:
 * payOrderId, smsType, quickAuthId, quickPayScene, then the nested SmsInfo last.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CashierSendSms implements Parcelable {
    private String payOrderId,smsType,quickAuthId,quickPayScene;
    private SmsInfo smsInfo;

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getQuickAuthId() {
        return quickAuthId;
    }

    public String getQuickPayScene() {
        return quickPayScene;
    }

    public SmsInfo getSmsInfo() {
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

    public void setSmsInfo(SmsInfo smsInfo) {
        this.smsInfo = smsInfo;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public static final Creator<CashierSendSms> CREATOR = new Creator<CashierSendSms>() {
        public CashierSendSms createFromParcel(Parcel p) {
            return new CashierSendSms(p);
        }

        public CashierSendSms[] newArray(int size) {
            return new CashierSendSms[size];
        }
    };
    public CashierSendSms() {
    }
    public CashierSendSms(Parcel p) {
        readFromParcel(p);
    }

    private void readFromParcel(Parcel p) {
        payOrderId = p.readString();
        smsType = p.readString();
        quickAuthId = p.readString();
        quickPayScene = p.readString();
        // SmsInfo's class loader lets the Parcel find that class when rebuilding it, and a null
        // smsInfo written by writeParcelable is read back as null.
        smsInfo = p.readParcelable(SmsInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payOrderId);
        dest.writeString(smsType);
        dest.writeString(quickAuthId);
        dest.writeString(quickPayScene);
        // The nested SmsInfo writes its own three strings into this same Parcel, so its reader and
        // writer must also agree on field order or every later read here would shift.
        dest.writeParcelable(smsInfo,flags);
    }
}
