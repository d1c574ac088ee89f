/*
 * Holds the reply to a registration: outcome fields (errorCode, errorMessage, result, isSuccess),
 * profile and contact details, account status flags and a balance. Every value except address is
 * kept as a String, flags and balance included. No setter validates or converts its input, so any
 * field may be null or hold whatever text the producer supplied.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class RegisterResult {
	private String achive ;
	/**
	 * The only list-valued field; setAddress stores the caller's list reference as is, and
	 * getAddress hands that same reference back, so edits through either are shared.
	 */
	private List<String> address ;
	private String birthDate ;
	private String emailStatus ;
	private String eppStatus ;
	/**
	 * The class does not link errorCode, errorMessage, result and isSuccess to one another, so any
	 * mix of them can be set; readers decide which one signals failure.
	 */
	private String errorCode  ;
	private String errorMessage ; 
	private String isBindMobile ;
	/**
	 * Flags such as isSuccess, isBindMobile and lockFlag are text rather than boolean, so they are
	 * tested by string comparison, and null means the field was never set.
	 */
	private String isSuccess ;
	private String lockFlag ;
	private String logonId ;
	private String logonPassword ;
	private String name ;
	private String nickName ;
	private String phoneNo ;
	private String result ;
	private String sex ;
	private String snTeck ;
	private String userId ;
	private String userImageURL ;
	private String userLevel ;
	/**
	 * The balance is text too; any arithmetic or comparison on it needs an explicit parse by the
	 * caller.
	 */
	private String yifubaoBalance ; 
	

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
