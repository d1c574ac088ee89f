/*
 * Holds two spending-limit strings for a balance and parcels them for PayChannelInfoBean, which
 * embeds it as its quota field through writeParcelable. writeToParcel writes balanceSumLimit then
 * singleLimit, and readFromParcel, run by the Parcel constructor through CREATOR, reads them back
 * in that order.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 余额额度
 */

public class QuotaInfoBean implements Parcelable {
    /**
     * Package-private, so classes in this package can reach both fields without the accessors.
     * Both are text that is never parsed here, and a null value stays null across parcelling.
     */
    String balanceSumLimit;//月累计余额消费限制
    String singleLimit;//单次限制消费
    public QuotaInfoBean() {
    }
    /**
     * 内部解析构造
     *
     * @param in
     */
    public QuotaInfoBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * 用于构造的对象创建
     */
    public static final Parcelable.Creator<QuotaInfoBean> CREATOR = new Parcelable.Creator<QuotaInfoBean>() {

        @Override
        public QuotaInfoBean createFromParcel(Parcel source) {
            return new QuotaInfoBean(source);
        }

        @Override
        public QuotaInfoBean[] newArray(int size) {
            return new QuotaInfoBean[size];
        }
    };

    /**
     * 读取对象
     *
     * @param in
     */
    private void readFromParcel(Parcel in) {
        this.balanceSumLimit = in.readString();
        this.singleLimit = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(balanceSumLimit);
        dest.writeString(singleLimit);
    }

    public String getBalanceSumLimit() {
        return balanceSumLimit;
    }

    public void setBalanceSumLimit(String balanceSumLimit) {
        this.balanceSumLimit = balanceSumLimit;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }
}
