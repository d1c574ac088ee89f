/*
 * Bundles ten strings, a read-only flag, a nested SalesModeBean and a list of BankSignInfo
 * entries, and carries them all across Android components in a Parcel. writeToParcel writes the
 * list first, then the strings in an order that differs from their declaration, then the flag as
 * an int, then the nested bean. readFromParcel, reached through the Parcel constructor and
 * CREATOR, must read that same sequence. Getters and setters hand out and take the stored
 * references directly, so a caller that changes the returned list changes this object.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别卡
 */
public class CardBinCheck implements Parcelable {
	private String payChannelCode,providerCode,bankName,payTypeCode,rcsCode,bankNameAbbr,cardType,bankCardTips,
	bankIconUrl,cardTypeCn;
	private boolean readOnly;
	private SalesModeBean channelSalesModeStamp;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBankCardTips() {
		return bankCardTips;
	}

	public String getBankIconUrl() {
		return bankIconUrl;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankNameAbbr() {
		return bankNameAbbr;
	}

	public List<BankSignInfo> getBankPropertyInfoList() {
		return bankPropertyInfoList;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardTypeCn() {
		return cardTypeCn;
	}

	public SalesModeBean getChannelSalesModeStamp() {
		return channelSalesModeStamp;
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

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setBankCardTips(String bankCardTips) {
		this.bankCardTips = bankCardTips;
	}

	public void setBankIconUrl(String bankIconUrl) {
		this.bankIconUrl = bankIconUrl;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankNameAbbr(String bankNameAbbr) {
		this.bankNameAbbr = bankNameAbbr;
	}

	public void setBankPropertyInfoList(ArrayList<BankSignInfo> bankPropertyInfoList) {
		this.bankPropertyInfoList = bankPropertyInfoList;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCardTypeCn(String cardTypeCn) {
		this.cardTypeCn = cardTypeCn;
	}

	public void setChannelSalesModeStamp(SalesModeBean channelSalesModeStamp) {
		this.channelSalesModeStamp = channelSalesModeStamp;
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

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	//快捷信息
	protected ArrayList<BankSignInfo> bankPropertyInfoList;
	public static final Parcelable.Creator<CardBinCheck> CREATOR = new Parcelable.Creator<CardBinCheck>() {
		public CardBinCheck createFromParcel(Parcel p) {
			return new CardBinCheck(p);
		}

		public CardBinCheck[] newArray(int size) {
			return new CardBinCheck[size];
		}
	};

	public CardBinCheck() {

	}

	public CardBinCheck(Parcel p) {
		readFromParcel(p);
	}

	private void readFromParcel(Parcel p) {
		// The list comes first in the Parcel, and BankSignInfo's class loader lets the Parcel
		// locate that class when it rebuilds each element; a null list written by writeList reads
		// back as null.
		bankPropertyInfoList = p.readArrayList(BankSignInfo.class.getClassLoader());
		bankName = p.readString();
		bankNameAbbr = p.readString();
		cardTypeCn = p.readString();
		payTypeCode = p.readString();
		providerCode = p.readString();
		rcsCode = p.readString();
		bankIconUrl = p.readString();
		cardType = p.readString();
		payChannelCode = p.readString();
		// The flag was written as 1 or 0, so 1 maps to true and any other int maps to false.
		readOnly = p.readInt()==1;
		bankCardTips= p.readString();
		// Read last to match the final writeParcelable; a null bean written there comes back as
		// null.
		channelSalesModeStamp = p.readParcelable(SalesModeBean.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(bankPropertyInfoList);
		dest.writeString(bankName);
		dest.writeString(bankNameAbbr);
		dest.writeString(cardTypeCn);
		dest.writeString(payTypeCode);
		dest.writeString(providerCode);
		dest.writeString(rcsCode);
		dest.writeString(bankIconUrl);
		dest.writeString(cardType);
		dest.writeString(payChannelCode);
		// The flag goes out as an int, true as 1 and false as 0, and readFromParcel turns it back
		// with ==1.
		dest.writeInt(readOnly?1:0);
		dest.writeString(bankCardTips);
		// flags is passed on so the nested bean is written with the same write flags as this
		// object.
		dest.writeParcelable(channelSalesModeStamp,flags);
	}
}
