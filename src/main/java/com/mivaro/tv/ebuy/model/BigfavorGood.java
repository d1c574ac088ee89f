/*
 * Holds one goods entry as thirty-two String fields, each with a getter and setter. No field is
 * parsed, checked against another or given a default, so every value reads back exactly as it was
 * set, null included.
 */
package com.mivaro.tv.ebuy.model;

public class BigfavorGood {
	private String attractId;

	private String attractType;

	private String brandCode;

	private String categCode;

	private String categName;

	private String chanVal;

	/**
	 * commListImgurl is stored as given, with no format check.
	 */
	private String commListImgurl;

	private String commOriginPlace;

	private String commSendPlace;

	private String dataSrc;

	private String defSubComm;

	/**
	 * discount, gbPrice and payPrice are all text, and nothing here derives one from the others. A
	 * caller that shows a price next to a discount must keep them in step and parse them to
	 * compute, e.g. Double.parseDouble("99.00") gives 99.0.
	 */
	private String discount;

	/**
	 * The field and both accessors share the spelling enctyptId, so any rename has to cover all
	 * three.
	 */
	private String enctyptId;

	/**
	 * The begin and end values of both windows are raw strings with no parsing, and nothing checks
	 * that begin precedes end. String comparison orders them by characters, which matches time
	 * order only for fixed-width formats.
	 */
	private String gbBegindate;

	private String gbCommHot;

	private String gbCommNum;

	private String gbEnddate;

	private String gbPrice;

	private String grppurId;

	private String grppurName;

	/**
	 * The is-prefixed flags are Strings, not booleans, so a test must compare text. A null flag
	 * reads as null, not false.
	 */
	private String isBrondPay;

	private String isPhoneBind;

	/**
	 * limitBuyNum and gbCommNum are counts kept as text. Comparing a requested quantity needs
	 * Integer.parseInt, which throws NumberFormatException for null, blank or non-digit input.
	 */
	private String limitBuyNum;

	private String partName;

	/**
	 * partNumber, partName and partType are independent strings. Nothing keeps them consistent
	 * with vendorCode or categCode.
	 */
	private String partNumber;

	private String partType;

	private String payPrice;

	private String previewBegindt;

	private String previewEnddt;

	/**
	 * status is free text, and no allowed values are listed or enforced here.
	 */
	private String status;

	private String vendorCode;

	private String vendorName;

	public String getAttractId() {
		return attractId;
	}

	public String getAttractType() {
		return attractType;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public String getCategCode() {
		return categCode;
	}

	public String getCategName() {
		return categName;
	}

	public String getChanVal() {
		return chanVal;
	}

	public String getCommListImgurl() {
		return commListImgurl;
	}

	public String getCommOriginPlace() {
		return commOriginPlace;
	}

	public String getCommSendPlace() {
		return commSendPlace;
	}

	public String getDataSrc() {
		return dataSrc;
	}

	public String getDefSubComm() {
		return defSubComm;
	}

	public String getDiscount() {
		return discount;
	}

	public String getEnctyptId() {
		return enctyptId;
	}

	public String getGbBegindate() {
		return gbBegindate;
	}

	public String getGbCommHot() {
		return gbCommHot;
	}

	public String getGbCommNum() {
		return gbCommNum;
	}

	public String getGbEnddate() {
		return gbEnddate;
	}

	public String getGbPrice() {
		return gbPrice;
	}

	public String getGrppurId() {
		return grppurId;
	}

	public String getGrppurName() {
		return grppurName;
	}

	public String getIsBrondPay() {
		return isBrondPay;
	}

	public String getIsPhoneBind() {
		return isPhoneBind;
	}

	public String getLimitBuyNum() {
		return limitBuyNum;
	}

	public String getPartName() {
		return partName;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public String getPreviewBegindt() {
		return previewBegindt;
	}

	public String getPreviewEnddt() {
		return previewEnddt;
	}

	public String getStatus() {
		return status;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public String getVendorName() {
		return vendorName;
	}

	/**
	 * Setters assign without copying or trimming, so surrounding spaces stay in the value. A later
	 * Integer.parseInt of such a value fails.
	 */
	public void setAttractId(String attractId) {
		this.attractId = attractId;
	}

	public void setAttractType(String attractType) {
		this.attractType = attractType;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public void setCategCode(String categCode) {
		this.categCode = categCode;
	}

	public void setCategName(String categName) {
		this.categName = categName;
	}

	public void setChanVal(String chanVal) {
		this.chanVal = chanVal;
	}

	public void setCommListImgurl(String commListImgurl) {
		this.commListImgurl = commListImgurl;
	}

	public void setCommOriginPlace(String commOriginPlace) {
		this.commOriginPlace = commOriginPlace;
	}

	public void setCommSendPlace(String commSendPlace) {
		this.commSendPlace = commSendPlace;
	}

	public void setDataSrc(String dataSrc) {
		this.dataSrc = dataSrc;
	}

	public void setDefSubComm(String defSubComm) {
		this.defSubComm = defSubComm;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setEnctyptId(String enctyptId) {
		this.enctyptId = enctyptId;
	}

	public void setGbBegindate(String gbBegindate) {
		this.gbBegindate = gbBegindate;
	}

	public void setGbCommHot(String gbCommHot) {
		this.gbCommHot = gbCommHot;
	}

	public void setGbCommNum(String gbCommNum) {
		this.gbCommNum = gbCommNum;
	}

	public void setGbEnddate(String gbEnddate) {
		this.gbEnddate = gbEnddate;
	}

	public void setGbPrice(String gbPrice) {
		this.gbPrice = gbPrice;
	}

	public void setGrppurId(String grppurId) {
		this.grppurId = grppurId;
	}

	public void setGrppurName(String grppurName) {
		this.grppurName = grppurName;
	}

	public void setIsBrondPay(String isBrondPay) {
		this.isBrondPay = isBrondPay;
	}

	public void setIsPhoneBind(String isPhoneBind) {
		this.isPhoneBind = isPhoneBind;
	}

	public void setLimitBuyNum(String limitBuyNum) {
		this.limitBuyNum = limitBuyNum;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public void setPreviewBegindt(String previewBegindt) {
		this.previewBegindt = previewBegindt;
	}

	public void setPreviewEnddt(String previewEnddt) {
		this.previewEnddt = previewEnddt;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

}
