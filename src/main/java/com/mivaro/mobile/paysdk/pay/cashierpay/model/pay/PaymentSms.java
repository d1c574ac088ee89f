/*
 * Carries the result of sending a payment SMS: whether it was sent, the SMS session id, a masked
 * phone number and the payment serial number. It is passed between components as a Parcelable. The
 * flag is written as 1 or 0, and the three strings follow it and are read back in that order.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentSms implements Parcelable {
    private boolean sendSmsStatus; // 短信是否发送填true，未发送填false。
    private String smsSessionId;// 短信序列号
    private String hidePhone;// 部分隐藏的手机号
    private String paySerialNum;//支付流水号

    public PaymentSms(){}

    public PaymentSms(Parcel in){
        this.readFromParcel(in);
    }

    private void readFromParcel(Parcel in){
        // Only exactly 1 reads as true. writeToParcel writes only 1 or 0, so a round trip keeps
        // the flag.
        this.sendSmsStatus = (in.readInt() == 1);
        this.smsSessionId = in.readString();
        this.hidePhone = in.readString();
        this.paySerialNum = in.readString();
    }

    public String getHidePhone() {
        return hidePhone;
    }
    
    public String getPaySerialNum() {
		return paySerialNum;
	}

    public String getSmsSessionId() {
        return smsSessionId;
    }

    public boolean isSendSmsStatus() {
        return sendSmsStatus;
    }

    public void setHidePhone(String hidePhone) {
        this.hidePhone = hidePhone;
    }
    
    public void setPaySerialNum(String paySerialNum) {
		this.paySerialNum = paySerialNum;
	}

    public void setSendSmsStatus(boolean sendSmsStatus) {
        this.sendSmsStatus = sendSmsStatus;
    }

    public void setSmsSessionId(String smsSessionId) {
        this.smsSessionId = smsSessionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sendSmsStatus? 1: 0);
        dest.writeString(smsSessionId);
        dest.writeString(hidePhone);
        dest.writeString(paySerialNum);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Declared with the raw Creator type; the two methods narrow their return types to PaymentSms.
     * Android locates the field by its name CREATOR.
     */
    public static final Creator CREATOR = new Creator(){
        @Override
        public PaymentSms createFromParcel(Parcel in){
            return new PaymentSms(in);
        }

        @Override
        public PaymentSms[] newArray(int size){
            return new PaymentSms[size];
        }
    };
}
