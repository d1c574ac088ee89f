/*
 * Serializable record of a user: id, login name, nickname, password, picture, a long login time
 * and an int login flag. It adds one method that masks the login name for display.
 */
package com.mivaro.tv.ebuy.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PPTVUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String loginName;
	private long loginTime;
	private String nickName;
	private String loginPassword;
	private String userPic;
	private int isLogin;

	public String getId() {
		return id;
	}

	public int getIsLogin() {
		return isLogin;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginNameDiaplay() {
		if (TextUtils.isEmpty(loginName) || loginName.length() <= 11)
			return loginName;
		StringBuffer displayLoginName = new StringBuffer(16);
		if (loginName.contains("@")) {
			int flag = loginName.lastIndexOf("@") - 1;
			String m = loginName.substring(flag, loginName.length());
			String n = loginName.substring(0, flag);
			displayLoginName
					.append(n.substring(0, n.length() * 1 / 3))
					.append("**").append(m);
		} else {
			String m = loginName.substring(loginName.length() - 4,
					loginName.length());
			displayLoginName.append(loginName.substring(0, 5)).append("**")
					.append(m);
		}
		return displayLoginName.toString();
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserPic() {
		return userPic;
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

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
}
