/*
 * Holds two strings for a default pay mode and parcels them as a pair. writeToParcel writes
 * recodePayMode then quickAuthId, and readFromParcel, called from the Parcel constructor that
 * CREATOR uses, reads them back in that order. Either value may be null and stays null after the
 * round trip.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultPayMode implements Parcelable {
    private String recodePayMode;
    private String quickAuthId;

    public DefaultPayMode() {
    }

    /**
     * 内部解析构造
     *
     * @param in
     */
    public DefaultPayMode(Parcel in) {
        readFromParcel(in);
    }

    /**
     * 用于构造的对象创建
     */
    public static final Creator<DefaultPayMode> CREATOR = new Creator<DefaultPayMode>() {

        @Override
        public DefaultPayMode createFromParcel(Parcel source) {
            return new DefaultPayMode(source);
        }

        @Override
        public DefaultPayMode[] newArray(int size) {
            return new DefaultPayMode[size];
        }
    };

    /**
     * 读取对象
     *
     * @param in
     */
    private void readFromParcel(Parcel in) {
        // Both values are strings, so swapping the order of these reads would silently exchange
        // them instead of failing.
        recodePayMode = in.readString();
        quickAuthId = in.readString();
    }

    public String getQuickAuthId() {
        return quickAuthId;
    }

    public void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    public String getRecodePayMode() {
        return recodePayMode;
    }

    public void setRecodePayMode(String recodePayMode) {
        this.recodePayMode = recodePayMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recodePayMode);
        dest.writeString(quickAuthId);
    }
}
