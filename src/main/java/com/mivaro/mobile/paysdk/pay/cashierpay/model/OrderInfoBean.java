/*
 * Carries one order's description as a Parcelable: type, pay order id, total fee as text,
 * supported channel, two titles, a protocol string and an array of merchant order ids.
 * writeToParcel writes the seven strings and then the id array behind an extra length prefix.
 * readFromParcel, run by the Parcel constructor that CREATOR calls, reads the same sequence back.
 * CashierResponseInfoBean embeds an instance through writeParcelable.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 */

public class OrderInfoBean implements Parcelable {

    private String orderType;
    private String[] merchantOrderIds;
    private String payOrderId;
    /**
     * The fee is kept as a string and never parsed here, so this class does no numeric check or
     * rounding on it.
     */
    private String totalFee;
    private String supportPayChannel;
    private String subDesc;
    private String mainTitle;
    private String overseasProtocol;

    public OrderInfoBean() {
    }

    public String getOverseasProtocol() {
        return overseasProtocol;
    }

    public void setOverseasProtocol(String overseasProtocol) {
        this.overseasProtocol = overseasProtocol;
    }

    /**
     * 内部解析构造
     *
     * @param in
     */
    public OrderInfoBean(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 用于构造的对象创建
     */
    public static final Parcelable.Creator<OrderInfoBean> CREATOR = new Parcelable.Creator<OrderInfoBean>() {

        @Override
        public OrderInfoBean createFromParcel(Parcel source) {
            return new OrderInfoBean(source);
        }

        @Override
        public OrderInfoBean[] newArray(int size) {
            return new OrderInfoBean[size];
        }
    };

    /**
     * 读取对象
     *
     * @param in
     */
    private void readFromParcel(Parcel in) {
        this.orderType = in.readString();
        this.supportPayChannel = in.readString();
        this.payOrderId = in.readString();
        this.totalFee = in.readString();
        this.subDesc = in.readString();
        this.mainTitle = in.readString();
        this.overseasProtocol = in.readString();
        // The prefix int sizes a fresh array, which readStringArray then fills in place. Example:
        // ids {"A","B"} are written as 2, then the array as its own length 2 and two strings, and
        // are read back into a new String[2] holding "A" and "B".
        this.merchantOrderIds = new String[in.readInt()];
        in.readStringArray(merchantOrderIds);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderType);
        dest.writeString(supportPayChannel);
        dest.writeString(payOrderId);
        dest.writeString(totalFee);
        dest.writeString(subDesc);
        dest.writeString(mainTitle);
        dest.writeString(overseasProtocol);
        // A null array is written as length 0 followed by an empty array, so it reads back as an
        // empty String[] rather than null.
        dest.writeInt(merchantOrderIds!=null?merchantOrderIds.length:0);
        // readStringArray needs the written length to match the prefix above
        dest.writeStringArray(merchantOrderIds != null ? merchantOrderIds : new String[0]);
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String[] getMerchantOrderIds() {
        return merchantOrderIds;
    }

    public void setMerchantOrderIds(String[] merchantOrderIds) {
        this.merchantOrderIds = merchantOrderIds;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getSupportPayChannel() {
        return supportPayChannel;
    }

    public void setSupportPayChannel(String supportPayChannel) {
        this.supportPayChannel = supportPayChannel;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }
}
