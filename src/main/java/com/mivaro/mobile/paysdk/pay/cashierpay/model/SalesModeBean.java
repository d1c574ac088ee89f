/*
 * Holds one marketing offer attached to a cashier payment as twelve strings, any of which may be
 * null, and passes it between Android components as a Parcelable. writeToParcel flattens the
 * fields into a Parcel in a fixed order. CREATOR rebuilds an instance through the Parcel
 * constructor, which reads the fields back in that same order. Nothing is parsed or checked here:
 * amounts, codes and the sign value stay exactly as the strings they were set to.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesModeBean implements Parcelable {

    // 活动编号
    private String activityCode;
    // 活动名称
    private String activityName;
    // 银行支付通道编码
    private String bankPayChannelCode;
    // 银行支付方式编码
    private String bankPayTypeCode;
    // 描述
    private String desc;
    // 订单营销金额
    private String orderSaleAmount;
    // 支付通道编码
    private String payChannelCode;
    // 支付方式编码
    private String payTypeCode;
    // 供应商编号
    private String providerCode;
    private String rcsCode;
    // 营销编号
    private String salesId;
    // 签名
    private String sign;

    public SalesModeBean() {
    }

    /**
     * CREATOR calls this to rebuild a bean. A string that was written as null comes back as null.
     */
    public SalesModeBean(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Parcel data is positional and carries no field names, so these twelve reads must match
     * writeToParcel one for one. The sequence starts with orderSaleAmount, not with the
     * declaration order of the fields. Swapping two reads would give no error but would put, for
     * example, the activity name into payChannelCode.
     */
    private void readFromParcel(Parcel in) {
        this.orderSaleAmount = in.readString();
        this.activityName = in.readString();
        this.payChannelCode = in.readString();
        this.payTypeCode = in.readString();
        this.providerCode = in.readString();
        this.rcsCode = in.readString();
        this.salesId = in.readString();
        this.activityCode = in.readString();
        this.bankPayChannelCode = in.readString();
        this.bankPayTypeCode = in.readString();
        this.desc = in.readString();
        this.sign = in.readString();
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getBankPayChannelCode() {
        return bankPayChannelCode;
    }

    public String getBankPayTypeCode() {
        return bankPayTypeCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrderSaleAmount() {
        return orderSaleAmount;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public String getSalesId() {
        return salesId;
    }

    public String getSign() {
        return sign;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setBankPayChannelCode(String bankPayChannelCode) {
        this.bankPayChannelCode = bankPayChannelCode;
    }

    public void setBankPayTypeCode(String bankPayTypeCode) {
        this.bankPayTypeCode = bankPayTypeCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOrderSaleAmount(String orderSaleAmount) {
        this.orderSaleAmount = orderSaleAmount;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    /**
     * 重写writeToParcel方法，将数据写入外部提供的Parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in readFromParcel at the same position.
        // Otherwise every later field shifts by one slot when read back.
        dest.writeString(orderSaleAmount);
        dest.writeString(activityName);
        dest.writeString(payChannelCode);
        dest.writeString(payTypeCode);
        dest.writeString(providerCode);
        dest.writeString(rcsCode);
        dest.writeString(salesId);
        dest.writeString(activityCode);
        dest.writeString(bankPayChannelCode);
        dest.writeString(bankPayTypeCode);
        dest.writeString(desc);
        dest.writeString(sign);
    }


    /**
     * Android looks up this static field by its name to recreate beans from a Parcel. newArray
     * only allocates an array of the given size with null slots.
     */
    public static final Parcelable.Creator<SalesModeBean> CREATOR = new Creator<SalesModeBean>() {

        @Override
        public SalesModeBean[] newArray(int size) {
            return new SalesModeBean[size];
        }

        @Override
        public SalesModeBean createFromParcel(Parcel source) {
            return new SalesModeBean(source);
        }
    };

}
