/*
 * Returns the updated Address together with an error code; nothing here ties the two, so either
 * one may be null.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 修改地址返回结果
 */
public class UpdateShipAddressResult {
	private Address address;
	private String errorCode;

	public Address getAddress() {
		return address;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
