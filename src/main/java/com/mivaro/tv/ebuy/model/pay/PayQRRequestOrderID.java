/*
 * Holds one element of the PayQRRequest order list, a b2cOrderId and an omsOrderId. It writes both
 * to a Parcel as two strings and reads them back through CREATOR.
 */
package com.mivaro.tv.ebuy.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayQRRequestOrderID implements Parcelable {

	private String b2cOrderId;
	private String omsOrderId;

	public PayQRRequestOrderID() {

	}

	protected PayQRRequestOrderID(Parcel parcel) {
		// Both ids are strings read in the order writeToParcel writes them. Swapping either side
		// would silently exchange the two ids instead of failing.
		this.b2cOrderId = parcel.readString();
		this.omsOrderId = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getB2cOrderId() {
		return b2cOrderId;
	}

	public String getOmsOrderId() {
		return omsOrderId;
	}

	public void setB2cOrderId(String b2cOrderId) {
		this.b2cOrderId = b2cOrderId;
	}

	public void setOmsOrderId(String omsOrderId) {
		this.omsOrderId = omsOrderId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(b2cOrderId);
		dest.writeString(omsOrderId);
	}

	public static final Parcelable.Creator<PayQRRequestOrderID> CREATOR = new Parcelable.Creator<PayQRRequestOrderID>() {
		@Override
		public PayQRRequestOrderID createFromParcel(final Parcel in) {
			return new PayQRRequestOrderID(in);
		}

		@Override
		public PayQRRequestOrderID[] newArray(final int size) {
			return new PayQRRequestOrderID[size];
		}
	};
}
