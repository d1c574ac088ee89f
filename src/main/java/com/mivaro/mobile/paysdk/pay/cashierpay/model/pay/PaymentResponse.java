package com.mivaro.mobile.paysdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提交支付的返回: 支付成功时带支付单号, 需要短信验证时带短信信息和验签数据(短信支付时原样送回).
 */
public class PaymentResponse implements Parcelable {

    private String payOrderId;
    private boolean needSms;        // 是否需要短信验证
    private String smsType;
    private PaymentSms smsInfo;
    private String uuid;
    private String uuidStr;
    private String signature;
    private String signTime;

    public PaymentResponse() {
    }

    /**
     * Must read the same fields, in the same order and with the same types, as writeToParcel.
     * needSms arrives as an int: 1 means true, anything else false.
     */
    public PaymentResponse(Parcel in) {
        payOrderId = in.readString();
        needSms = in.readInt() == 1;
        smsType = in.readString();
        // PaymentSms's class loader is needed to locate its CREATOR. A null smsInfo is written as
        // null and read back as null.
        smsInfo = in.readParcelable(PaymentSms.class.getClassLoader());
        uuid = in.readString();
        uuidStr = in.readString();
        signature = in.readString();
        signTime = in.readString();
    }

    public static final Parcelable.Creator<PaymentResponse> CREATOR = new Parcelable.Creator<PaymentResponse>() {

        @Override
        public PaymentResponse createFromParcel(Parcel source) {
            return new PaymentResponse(source);
        }

        @Override
        public PaymentResponse[] newArray(int size) {
            return new PaymentResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payOrderId);
        // A boolean is written as int 1 or 0 to match the read in the Parcel constructor.
        dest.writeInt(needSms ? 1 : 0);
        dest.writeString(smsType);
        // Passing flags on lets the nested PaymentSms see the same write context as this object.
        dest.writeParcelable(smsInfo, flags);
        dest.writeString(uuid);
        dest.writeString(uuidStr);
        dest.writeString(signature);
        dest.writeString(signTime);
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public boolean isNeedSms() {
        return needSms;
    }

    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public PaymentSms getSmsInfo() {
        return smsInfo;
    }

    public void setSmsInfo(PaymentSms smsInfo) {
        this.smsInfo = smsInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuidStr() {
        return uuidStr;
    }

    public void setUuidStr(String uuidStr) {
        this.uuidStr = uuidStr;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
