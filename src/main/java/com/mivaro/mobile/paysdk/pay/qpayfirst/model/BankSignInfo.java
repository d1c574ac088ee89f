/*
 * Holds one element's kind, key, validation rule and default value as four strings that travel
 * through a Parcel. The constructor taking a Parcel reads them in the same order writeToParcel
 * writes them, and CREATOR routes framework unparcelling through that constructor.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @category 快捷支付信息
 */
public class BankSignInfo implements Parcelable {
	private String elementKind;
	//要素名称
	private String elementKey;
	private String validateRule;
	private String defultVale;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDefultVale() {
		return defultVale;
	}

	public String getElementKey() {
		return elementKey;
	}

	public String getElementKind() {
		return elementKind;
	}

	public String getValidateRule() {
		return validateRule;
	}

	public void setDefultVale(String defultVale) {
		this.defultVale = defultVale;
	}

	public void setElementKey(String elementKey) {
		this.elementKey = elementKey;
	}

	public void setElementKind(String elementKind) {
		this.elementKind = elementKind;
	}

	public void setValidateRule(String validateRule) {
		this.validateRule = validateRule;
	}

	public static final Parcelable.Creator<BankSignInfo> CREATOR = new Parcelable.Creator<BankSignInfo>() {
		public BankSignInfo createFromParcel(Parcel p) {
			return new BankSignInfo(p);
		}

		public BankSignInfo[] newArray(int size) {
			return new BankSignInfo[size];
		}
	};

	public BankSignInfo() {

	}

	/**
	 * The order here must stay kind, key, rule, then default value to match writeToParcel, and any
	 * new field must go at the same position in both methods.
	 */
	public BankSignInfo(Parcel p) {
		elementKind = p.readString();
		elementKey = p.readString();
		validateRule = p.readString();
		defultVale = p.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(elementKind);
		dest.writeString(elementKey);
		dest.writeString(validateRule);
		dest.writeString(defultVale);
	}
}
