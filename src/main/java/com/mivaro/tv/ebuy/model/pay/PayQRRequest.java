/*
 * Carries a device id and a list of order-id pairs for a payment request. The values cross Android
 * Parcel boundaries through CREATOR, which rebuilds the object with the protected Parcel
 * constructor.
 */
package com.mivaro.tv.ebuy.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 统一支付 上行参数
 *
 */
public class PayQRRequest implements Parcelable {

	private String deviceId;
	private ArrayList<PayQRRequestOrderID> orderIdList;

	public PayQRRequest() {

	}

	protected PayQRRequest(Parcel parcel) {
		this.deviceId = parcel.readString();
		// The element class's loader lets readArrayList rebuild each entry written by writeList as
		// a PayQRRequestOrderID. A null list written by writeToParcel comes back as null.
		this.orderIdList = parcel.readArrayList(PayQRRequestOrderID.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public ArrayList<PayQRRequestOrderID> getOrderIdList() {
		return orderIdList;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setOrderIdList(ArrayList<PayQRRequestOrderID> orderIdList) {
		this.orderIdList = orderIdList;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order has to mirror the Parcel constructor, string first and then list, or
		// deserialization reads the list bytes as the device id.
		dest.writeString(deviceId);
		dest.writeList(orderIdList);
	}

	public static final Parcelable.Creator<PayQRRequest> CREATOR = new Parcelable.Creator<PayQRRequest>() {
		@Override
		public PayQRRequest createFromParcel(Parcel in) {
			return new PayQRRequest(in);
		}

		@Override
		public PayQRRequest[] newArray(int size) {
			return new PayQRRequest[size];
		}
	};
}
