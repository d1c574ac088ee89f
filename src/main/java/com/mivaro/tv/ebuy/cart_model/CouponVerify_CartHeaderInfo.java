/*
 * Carries three text values, cart2No, customerNo and isSuccess, each with a plain getter and
 * setter and no checks; isSuccess is a String, not a boolean, so readers compare its text
 * themselves.
 */
package com.mivaro.tv.ebuy.cart_model;

public class CouponVerify_CartHeaderInfo {
	private String cart2No;
	private String customerNo;
	private String isSuccess;

	public String getCart2No() {
		return cart2No;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setCart2No(String cart2No) {
		this.cart2No = cart2No;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

}
