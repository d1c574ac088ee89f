/*
 * Pairs the member's base details, held in a LoginResultBean, with a member type string; both are
 * plain serializable fields that stay null until set.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class LoginNewResult implements Serializable {

	private LoginResultBean memberBaseInfo;
	private String memeberType;

	public LoginResultBean getMemberBaseInfo() {
		return memberBaseInfo;
	}

	public String getMemeberType() {
		return memeberType;
	}

	public void setMemberBaseInfo(LoginResultBean memberBaseInfo) {
		this.memberBaseInfo = memberBaseInfo;
	}

	public void setMemeberType(String memeberType) {
		this.memeberType = memeberType;
	}
}
