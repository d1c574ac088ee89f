/*
 * Holds three strings, paySerialNum, hidePhone and smsSessionId, and carries them through a Parcel
 * in that order.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsInfo implements Parcelable {
	private String paySerialNum,hidePhone,smsSessionId;

	public String getHidePhone() {
		return hidePhone;
	}

	public String getPaySerialNum() {
		return paySerialNum;
	}

	public String getSmsSessionId() {
		return smsSessionId;
	}

	public void setHidePhone(String hidePhone) {
		this.hidePhone = hidePhone;
	}

	public void setPaySerialNum(String paySerialNum) {
		this.paySerialNum = paySerialNum;
	}

	public void setSmsSessionId(String smsSessionId) {
		this.smsSessionId = smsSessionId;
	}

	public static final Creator<SmsInfo> CREATOR = new Creator<SmsInfo>() {
		public SmsInfo createFromParcel(Parcel p) {
			return new SmsInfo(p);
		}

		public SmsInfo[] newArray(int size) {
			return new SmsInfo[size];
		}
	};
	public SmsInfo() {

	}
	/**
	 * Reads the three strings in the order writeToParcel writes them, and CashierSendSms relies on
	 * this when it reads a nested SmsInfo from its own Parcel.
	 */
	public SmsInfo(Parcel parcel) {
		paySerialNum = parcel.readString();
		hidePhone = parcel.readString();
		smsSessionId = parcel.readString();
	}

	/**
	 * Returns 0 because only strings are written, with no file descriptors to flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(paySerialNum);
		dest.writeString(hidePhone);
		dest.writeString(smsSessionId);
	}
}
