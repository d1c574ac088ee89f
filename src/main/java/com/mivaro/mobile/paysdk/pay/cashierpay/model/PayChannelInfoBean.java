/*
 * Describes one payment method and channel the cashier can offer: codes and name, usability and
 * default-check flags, balance and spending limits as strings, installment support, activation and
 * auto-repay status, and nested card, quota and sales-mode objects. writeToParcel and
 * readFromParcel walk all twenty-three fields in one shared order, mixing strings, ints for
 * booleans and nested parcelables; the Parcel constructor, used by CREATOR, runs the read.
 * CashierResponseInfoBean parcels a list of these, so any shift in this layout garbles the fields
 * of every later element in that list.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付方式，以及支付方式下的支付渠道
 */

public class PayChannelInfoBean implements Parcelable {

    /**
     * canInstallment and supportInstallments are separate flags, each parcelled on its own;
     * nothing here derives one from the other or from installments.
     */
    private boolean canInstallment;  //是否支持信用卡分期true：支持分期
    private boolean supportInstallments; //1:表示支持分期
    /**
     * A single string; this class never splits or parses it.
     */
    private String installments;    // 可分期列表
    private String payTypeCode;     // 支付方式
    private String payChannelCode;  // 支付渠道
    private String name;            // 支付方式名称
    private String rcsCode;         //  支付方式标识
    private String providerCode;
    private String activeStatus;    // 激活状态
    private String autoRepayStatus; // 自动还款状态
    private String tips;
    /**
     * Stored as a boolean; the 0/1 form exists only in the parcel methods, which write 1 or 0 and
     * read any non-zero int as true.
     */
    private boolean isUsable;       // 0：不可用 1：可用
    private String balance;
    private boolean isChecked;      // true为默认勾选
    /**
     * qpayStamp, quota and salesStamp may be null, and writeParcelable and readParcelable carry a
     * null through as null.
     */
    private CardInfoBean qpayStamp;
    private QuotaInfoBean quota;
    /**
     * The three limits are kept as text and are not parsed or compared in this class.
     */
    private String monthSumLimit;//月累计消费限制
    private String singleLimit;//单次消费限制
    private String dayLimit;//日累计消费限制
    private SalesModeBean salesStamp;   // 销售方式
    private String protocolUrl;     // 签约协议
    private String authCode;   // 是否支持免密
    private String rate;   // 手续费率


    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public QuotaInfoBean getQuota() {
        return quota;
    }

    public void setQuota(QuotaInfoBean quota) {
        this.quota = quota;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setSupportInstallments(boolean supportInstallments) {
        this.supportInstallments = supportInstallments;
    }

    public boolean isCanInstallment() {
        return canInstallment;
    }

    public void setCanInstallment(boolean canInstallment) {
        this.canInstallment = canInstallment;
    }

    public boolean isSupportInstallments() {
        return supportInstallments;
    }

    public String getInstallments() {
        return installments;
    }

    public void setInstallments(String installments) {
        this.installments = installments;
    }


    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public CardInfoBean getQpayStamp() {
        return qpayStamp;
    }

    public void setQpayStamp(CardInfoBean qpayStamp) {
        this.qpayStamp = qpayStamp;
    }

    public PayChannelInfoBean() {
    }

    public String getAutoRepayStatus() {
        return autoRepayStatus;
    }

    public void setAutoRepayStatus(String autoRepayStatus) {
        this.autoRepayStatus = autoRepayStatus;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 内部解析构造
     *
     * @param in
     */
    public PayChannelInfoBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * 用于构造的对象创建
     */
    public static final Parcelable.Creator<PayChannelInfoBean> CREATOR = new Parcelable.Creator<PayChannelInfoBean>() {

        @Override
        public PayChannelInfoBean createFromParcel(Parcel source) {
            return new PayChannelInfoBean(source);
        }

        @Override
        public PayChannelInfoBean[] newArray(int size) {
            return new PayChannelInfoBean[size];
        }
    };

    /**
     * 读取对象
     *
     * @param in
     */
    private void readFromParcel(Parcel in) {
        // This read order is the layout: five strings, the isUsable int, balance, the isChecked
        // int, the card and quota parcelables, three limit strings, the sales-mode parcelable,
        // protocolUrl, the canInstallment int, installments, the supportInstallments int, then
        // activeStatus, autoRepayStatus, tips, authCode and rate. Because this order differs from
        // field declaration order, a new field has to go at the same position in both methods.
        this.payTypeCode = in.readString();
        this.payChannelCode = in.readString();
        this.name = in.readString();
        this.rcsCode = in.readString();
        this.providerCode = in.readString();
        this.isUsable = in.readInt() != 0;
        this.balance = in.readString();
        this.isChecked = in.readInt() != 0;
        // Each nested read uses its own class's loader so the class name written by
        // writeParcelable can be resolved when another component unparcels it.
        qpayStamp = in.readParcelable(CardInfoBean.class.getClassLoader());
        quota = in.readParcelable(QuotaInfoBean.class.getClassLoader());
        this.monthSumLimit = in.readString();
        this.singleLimit = in.readString();
        this.dayLimit = in.readString();
        salesStamp = in.readParcelable(SalesModeBean.class.getClassLoader());
        this.protocolUrl = in.readString();
        // Only an int equal to 1 reads as true here, while isUsable and isChecked above accept any
        // non-zero value; both agree with the 1 or 0 that writeToParcel writes.
        this.canInstallment = in.readInt() == 1 ? true : false;
        this.installments = in.readString();
        this.supportInstallments = in.readInt() == 1 ? true : false;
        this.activeStatus = in.readString();
        this.autoRepayStatus = in.readString();
        this.tips = in.readString();
        this.authCode = in.readString();
        this.rate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payTypeCode);
        dest.writeString(payChannelCode);
        dest.writeString(name);
        dest.writeString(rcsCode);
        dest.writeString(providerCode);
        dest.writeInt(isUsable ? 1 : 0);
        dest.writeString(balance);
        dest.writeInt(isChecked ? 1 : 0);
        // flags are passed on so the nested beans receive the same write flags as this one.
        dest.writeParcelable(qpayStamp, flags);
        dest.writeParcelable(quota, flags);
        dest.writeString(monthSumLimit);
        dest.writeString(singleLimit);
        dest.writeString(dayLimit);
        dest.writeParcelable(salesStamp, flags);
        dest.writeString(protocolUrl);
        dest.writeInt(canInstallment ? 1 : 0);
        dest.writeString(installments);
        dest.writeInt(supportInstallments ? 1 : 0);
        dest.writeString(activeStatus);
        dest.writeString(autoRepayStatus);
        dest.writeString(tips);
        dest.writeString(authCode);
        dest.writeString(rate);
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public boolean isIsUsable() {
        return isUsable;
    }

    public void setIsUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getMonthSumLimit() {
        return monthSumLimit;
    }

    public void setMonthSumLimit(String monthSumLimit) {
        this.monthSumLimit = monthSumLimit;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public SalesModeBean getSalesStamp() {
        return salesStamp;
    }

    public void setSalesStamp(SalesModeBean salesStamp) {
        this.salesStamp = salesStamp;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getTips() {
        return tips;
    }

}
