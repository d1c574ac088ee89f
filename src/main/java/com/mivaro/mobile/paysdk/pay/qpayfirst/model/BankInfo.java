/*
 * Carries one bank and card-type entry between Android components by flattening six strings into a
 * Parcel. The Parcel holds no field names, so writeToParcel and the Parcel constructor must handle
 * the fields in the same order: code, name, card type code, card type name, first letter, icon
 * URL. CREATOR calls that constructor to rebuild an instance.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankInfo implements Parcelable {
	private String bankRescCode;
	private String bankRescName;
	private String cardTypeCode;
	private String cardTypeName;
	private String bankFirstLetter;
	private String bankIconUrl;

	public BankInfo() {

	}

	/**
	 * Returns the same CREATOR object that the Android framework looks up through the public
	 * static field.
	 */
	public static Parcelable.Creator<BankInfo> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBankFirstLetter() {
		return bankFirstLetter;
	}

	public String getBankIconUrl() {
		return bankIconUrl;
	}

	public String getBankRescCode() {
		return bankRescCode;
	}

	public String getBankRescName() {
		return bankRescName;
	}

	public String getCardTypeCode() {
		return cardTypeCode;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setBankFirstLetter(String bankFirstLetter) {
		this.bankFirstLetter = bankFirstLetter;
	}

	public void setBankIconUrl(String bankIconUrl) {
		this.bankIconUrl = bankIconUrl;
	}

	public void setBankRescCode(String bankRescCode) {
		this.bankRescCode = bankRescCode;
	}

	public void setBankRescName(String bankRescName) {
		this.bankRescName = bankRescName;
	}

	public void setCardTypeCode(String cardTypeCode) {
		this.cardTypeCode = cardTypeCode;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public static final Parcelable.Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>() {
		public BankInfo createFromParcel(Parcel p) {
			return new BankInfo(p);
		}

		public BankInfo[] newArray(int size) {
			return new BankInfo[size];
		}
	};

	/**
	 * Reads the strings back in exactly the order writeToParcel wrote them, since swapping two
	 * reads would silently put each value in the other field; a null that was written comes back
	 * as null.
	 */
	public BankInfo(Parcel p) {
		bankRescCode = p.readString();
		bankRescName = p.readString();
		cardTypeCode = p.readString();
		cardTypeName = p.readString();
		bankFirstLetter = p.readString();
		bankIconUrl = p.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankRescCode);
		dest.writeString(bankRescName);
		dest.writeString(cardTypeCode);
		dest.writeString(cardTypeName);
		dest.writeString(bankFirstLetter);
		dest.writeString(bankIconUrl);
	}
}
