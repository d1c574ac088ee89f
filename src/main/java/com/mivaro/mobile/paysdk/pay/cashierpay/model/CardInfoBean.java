package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快捷支付已绑定的银行卡
 */
public class CardInfoBean implements Parcelable {

    private String quikAuthId;  // 快捷签约号
    private String bankName;    // 银行名称
    private String endNum;      // 卡号尾号
    private String typecn;      // 卡类型名称(储蓄卡/信用卡)

    public CardInfoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * shifts every value into the wrong field.
     */
    public CardInfoBean(Parcel in) {
        quikAuthId = in.readString();
        bankName = in.readString();
        endNum = in.readString();
        typecn = in.readString();
    }

    public static final Parcelable.Creator<CardInfoBean> CREATOR = new Parcelable.Creator<CardInfoBean>() {

        @Override
        public CardInfoBean createFromParcel(Parcel source) {
            return new CardInfoBean(source);
        }

        @Override
        public CardInfoBean[] newArray(int size) {
            return new CardInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: auth id, bank name, tail number, card type.
        dest.writeString(quikAuthId);
        dest.writeString(bankName);
        dest.writeString(endNum);
        dest.writeString(typecn);
    }

    public String getQuikAuthId() {
        return quikAuthId;
    }

    public void setQuikAuthId(String quikAuthId) {
        this.quikAuthId = quikAuthId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getTypecn() {
        return typecn;
    }

    public void setTypecn(String typecn) {
        this.typecn = typecn;
    }
}
