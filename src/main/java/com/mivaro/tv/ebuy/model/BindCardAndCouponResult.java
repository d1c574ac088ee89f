/*
 * Carries a result made of a success marker, an error code and message, and several alliance and
 * promotion values. All are Strings, stored and returned unchanged.
 */
package com.mivaro.tv.ebuy.model;

public class BindCardAndCouponResult {

	/**
	 * isSuccess is a String, so callers test it by text comparison. A null value matches nothing,
	 * and a check written as a literal's equals call returns false instead of throwing
	 * NullPointerException.
	 */
	private String isSuccess;

	private String errorMessage;

	/**
	 * errorCode and errorMessage are set independently of isSuccess. Nothing here clears them on
	 * success or fills them on failure.
	 */
	private String errorCode;

	private String allianceName; // 联盟名

	private String returnMsg; // 返回信息

	private String allianceVoucherDesc; // 联盟代金券描述

	private String allianceVoucherTel;

	private String promotionType;

	/**
	 * Kept as text, so any arithmetic on the discount needs a parse first.
	 */
	private String allianceDiscount;// 折扣

	public String getAllianceDiscount() {
		return allianceDiscount;
	}

	public String getAllianceName() {
		return allianceName;
	}

	public String getAllianceVoucherDesc() {
		return allianceVoucherDesc;
	}

	public String getAllianceVoucherTel() {
		return allianceVoucherTel;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setAllianceDiscount(String allianceDiscount) {
		this.allianceDiscount = allianceDiscount;
	}

	public void setAllianceName(String allianceName) {
		this.allianceName = allianceName;
	}

	public void setAllianceVoucherDesc(String allianceVoucherDesc) {
		this.allianceVoucherDesc = allianceVoucherDesc;
	}

	public void setAllianceVoucherTel(String allianceVoucherTel) {
		this.allianceVoucherTel = allianceVoucherTel;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

}
