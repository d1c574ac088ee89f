/*
 * Carries the security switches for a cashier payment, such as password, phone verification and
 * face options, plus a channel code and an amount string, and moves them between components as a
 * Parcelable. Booleans travel as ints, 1 for true and 0 for false, through writeInt and readInt.
 * The two strings sit between the fourth and the fifth flag.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecurityInfoBean implements Parcelable {
    // 是否已经开启手机验证
    // false:未开启，true:已开启
    private boolean isOpenPhonePwd;
    // 是否需要支付密码
    // true:需要，false:不需要
    private boolean isReqPaymentPwd;
    // 是否开启JotPay
    private boolean isOpenJotPay;
    // 是否首次设置简易密码
    // true：是，false:否
    private boolean isFirstSimplePwd;
    // 通道编码
    private String channelCode;
    // JotPay金额
    private String jotAmount;

    // 是否开启刷脸免密
    private boolean isFaceFreePwd;


    public SecurityInfoBean() {
    }

    public SecurityInfoBean(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Reads in exactly the write order: four flags, then channelCode, then jotAmount, then
     * isFaceFreePwd. Any nonzero int reads as true, so a value of 2 would still give true.
     */
    private void readFromParcel(Parcel in) {
        this.isOpenPhonePwd = in.readInt() != 0;
        this.isReqPaymentPwd = in.readInt() != 0;
        this.isOpenJotPay = in.readInt() != 0;
        this.isFirstSimplePwd = in.readInt() != 0;
        this.channelCode = in.readString();
        this.jotAmount = in.readString();
        this.isFaceFreePwd = in.readInt() != 0;
    }

    /**
     * Returns 0 because only ints and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getJotAmount() {
        return jotAmount;
    }

    /**
     * The getter names keep the field's is prefix, which gives names like isIsFaceFreePwd.
     * Renaming them changes the public method names of the class.
     */
    public boolean isIsFaceFreePwd() {
        return isFaceFreePwd;
    }

    public boolean isIsFirstSimplePwd() {
        return isFirstSimplePwd;
    }

    public boolean isIsOpenJotPay() {
        return isOpenJotPay;
    }

    public boolean isIsOpenPhonePwd() {
        return isOpenPhonePwd;
    }

    public boolean isIsReqPaymentPwd() {
        return isReqPaymentPwd;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setIsFaceFreePwd(boolean isFaceFreePwd) {
        this.isFaceFreePwd = isFaceFreePwd;
    }

    public void setIsFirstSimplePwd(boolean isFirstSimplePwd) {
        this.isFirstSimplePwd = isFirstSimplePwd;
    }

    public void setIsOpenJotPay(boolean isOpenJotPay) {
        this.isOpenJotPay = isOpenJotPay;
    }

    public void setIsOpenPhonePwd(boolean isOpenPhonePwd) {
        this.isOpenPhonePwd = isOpenPhonePwd;
    }

    public void setIsReqPaymentPwd(boolean isReqPaymentPwd) {
        this.isReqPaymentPwd = isReqPaymentPwd;
    }

    public void setJotAmount(String jotAmount) {
        this.jotAmount = jotAmount;
    }


    /**
     * 重写writeToParcel方法，将数据写入外部提供的Parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. isFaceFreePwd comes last, after the strings, so a field
        // appended here must also be read last in readFromParcel.
        dest.writeInt(isOpenPhonePwd ? 1 : 0);
        dest.writeInt(isReqPaymentPwd ? 1 : 0);
        dest.writeInt(isOpenJotPay ? 1 : 0);
        dest.writeInt(isFirstSimplePwd ? 1 : 0);
        dest.writeString(channelCode);
        dest.writeString(jotAmount);
        dest.writeInt(isFaceFreePwd ? 1 : 0);
    }


    /**
     * Android finds this field by the name CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<SecurityInfoBean> CREATOR = new Creator<SecurityInfoBean>() {

        @Override
        public SecurityInfoBean[] newArray(int size) {
            return new SecurityInfoBean[size];
        }

        @Override
        public SecurityInfoBean createFromParcel(Parcel source) {
            return new SecurityInfoBean(source);
        }
    };
}
