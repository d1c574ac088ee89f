/*
 * Response holder pairing a list of Address entries with an error code string; neither value is
 * checked or filled in here.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class AddressList {
	
	private List<Address> address;

	private String errorCode;

	public List<Address> getAddress() {
		return this.address;
	}

	public String getErrorCode() {
		return this.errorCode;
	}
	public void setAddress(List<Address> address) {
		this.address = address;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
