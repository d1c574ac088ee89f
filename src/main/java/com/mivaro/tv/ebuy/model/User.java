/*
 * Describes a signed-in account: name, sex, customer number, id, login time and a login state held
 * as an int. getLoginNameDiaplay builds a masked name for display, and the password accessors
 * never keep or return the value they are given. It is Serializable with a fixed serialVersionUID,
 * so instances can be stored or passed whole.
 */
package com.mivaro.tv.ebuy.model;

import android.text.TextUtils;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 7774792859423419690L;
	private String loginName;
	private String sex;
	private String custNum;
	private String loginPassword;
	private long loginTime;
	private String id;
	private int isLogin;

	public String getCustNum() {
		return this.custNum;
	}

	public String getId() {
		return this.id;
	}

	public int getIsLogin() {
		return this.isLogin;
	}

	public String getLoginName() {
		return this.loginName;
	}

	/**
	 * Names of 11 characters or fewer, null or empty are returned unchanged; longer names keep a
	 * prefix, insert "**" and keep a suffix.
	 */
	public String getLoginNameDiaplay() {

		if (!TextUtils.isEmpty(loginName) && loginName.length() > 11) {
			StringBuffer str = new StringBuffer(16);
			String endStr = "";
			String namePart = "";
			int startIndex = 5;
			if (loginName.contains("@")) {
				endStr = loginName.substring(loginName.lastIndexOf("@") - 1,
						loginName.length());
				namePart = loginName.substring(0,
						loginName.lastIndexOf("@") - 1);
				startIndex = namePart.length() * 1 / 3;
			} else {
				// Without "@", the first five and last four characters are kept: "abcdefghijkl"
				// becomes "abcde**ijkl".
				endStr = loginName.substring(loginName.length() - 4,
						loginName.length());
				namePart = loginName;
			}

			return str.append(namePart.substring(0, startIndex)).append("**")
					.append(endStr).toString();
		} else {
			return loginName;
		}
	}

	/**
	 * Always returns an empty string, whatever was passed to the setter.
	 */
	public String getLoginPassword() {
		return "";
	}

	public long getLoginTime() {
		return this.loginTime;
	}

	public String getSex() {
		return this.sex;
	}

	public void setCustNum(String custNum) {
		this.custNum = custNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * The argument is ignored and the field is set to an empty string.
	 */
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = "";
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

}
