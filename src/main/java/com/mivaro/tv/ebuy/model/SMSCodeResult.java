/*
 * Holds the reply to a request for an SMS verification code. It declares the same twenty-two
 * fields, with the same getters and setters, as RegisterResult, yet neither class extends the
 * other, so moving data between them means copying each field by hand. All values except address
 * are Strings, and nothing is validated or converted on the way in or out.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 获取短信验证码结果
 */
public class SMSCodeResult {
	private String phoneNo;
	private String userId;
	private String nickName;
	private String userImageURL;
	private String logonId;
	private String logonPassword;
	private String userLevel;
	private String eppStatus;
	private String achive;
	/**
	 * The only list field; setAddress keeps the caller's reference and getAddress returns that
	 * same object, so changes made through either one are shared.
	 */
	private List<String> address;
	/**
	 * errorCode, errorMessage, result and isSuccess are stored independently; the class imposes no
	 * rule about which combination marks success.
	 */
	private String errorCode;
	private String errorMessage;
	private String result;
	private String birthDate;
	private String emailStatus;
	/**
	 * isSuccess, lockFlag and isBindMobile hold text, not booleans, so checks on them are string
	 * comparisons, and a null value means it was never set.
	 */
	private String isSuccess;
	private String lockFlag;
	private String name;
	private String isBindMobile;
	private String sex;
	private String snTeck;
	/**
	 * Kept as text like every other scalar here, so it must be parsed before any arithmetic.
	 */
	private String yifubaoBalance;

	public String getAchive() {
		return achive;
	}

	public List<String> getAddress() {
		return address;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public String getEmailStatus() {
		return emailStatus;
	}

	public String getEppStatus() {
		return eppStatus;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getIsBindMobile() {
		return isBindMobile;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public String getLockFlag() {
		return lockFlag;
	}

	public String getLogonId() {
		return logonId;
	}

	public String getLogonPassword() {
		return logonPassword;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getResult() {
		return result;
	}

	public String getSex() {
		return sex;
	}

	public String getSnTeck() {
		return snTeck;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserImageURL() {
		return userImageURL;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public String getYifubaoBalance() {
		return yifubaoBalance;
	}

	public void setAchive(String achive) {
		this.achive = achive;
	}

	public void setAddress(List<String> address) {
		this.address = address;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setEppStatus(String eppStatus) {
		this.eppStatus = eppStatus;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setIsBindMobile(String isBindMobile) {
		this.isBindMobile = isBindMobile;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}

	public void setLogonId(String logonId) {
		this.logonId = logonId;
	}

	public void setLogonPassword(String logonPassword) {
		this.logonPassword = logonPassword;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSnTeck(String snTeck) {
		this.snTeck = snTeck;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserImageURL(String userImageURL) {
		this.userImageURL = userImageURL;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public void setYifubaoBalance(String yifubaoBalance) {
		this.yifubaoBalance = yifubaoBalance;
	}

}
