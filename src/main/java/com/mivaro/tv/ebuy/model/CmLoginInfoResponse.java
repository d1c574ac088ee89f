/*
 * Holds a phone number and a user-info string as plain values; neither is parsed or checked, and
 * both stay null until set.
 */
package com.mivaro.tv.ebuy.model;

public class CmLoginInfoResponse {
	private String phoneNum;
	private String userInfo;
	
	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

}
