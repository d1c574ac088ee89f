/*
 * Carries the header part of a cart result, made of identifiers, a discount amount, and success
 * and error fields, set and read through plain accessors with no checks.
 */
package com.mivaro.tv.ebuy.cart_model;

public class Phone_CartHeadInfo {

	private String alliancePhone;
	private String cart2No;
	private String customerNo;
	/**
	 * Boxed Double, so it stays null until set, and unboxing a null here into a primitive double
	 * throws NullPointerException.
	 */
	private Double discountAmount;
	private String errorCode;
	private String errorMessage;
	/**
	 * Success is held as a String rather than a boolean, so callers must compare its text
	 * themselves.
	 */
	private String isSuccess;
	public String getAlliancePhone() {
		return alliancePhone;
	}
	public String getCart2No() {
		return cart2No;
	}
	public String getCustomerNo() {
		return customerNo;
	}
	public Double getDiscountAmount() {
		return discountAmount;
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
	public void setAlliancePhone(String alliancePhone) {
		this.alliancePhone = alliancePhone;
	}
	public void setCart2No(String cart2No) {
		this.cart2No = cart2No;
	}
	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}
	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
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

}
