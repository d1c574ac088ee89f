/*
 * Holds a member's profile as returned after login: names, contact data with their status flags,
 * birthday, level, customer number, head picture settings, balances and income. Every field is a
 * String with a plain getter and setter, so nothing is parsed or checked here and any field may be
 * null.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class LoginResultBean implements Serializable {
/**
 * nickName and nick are separate fields with their own accessors; setting one leaves the other
 * unchanged.
 */
private String nickName;
	/**
	 * Money-like values such as this one and yesterdayIncome are kept as text, so a caller must
	 * parse them and handle null or non-numeric input.
	 */
	private String cardBalances;
	private String email;
	/**
	 * emailStat and mobileStat are stored apart from email and mobile and are not updated when
	 * those change.
	 */
	private String emailStat;
	private String birthDay;
	private String nick;
	private String custLevel;
	private String custNum;
	private String isBirthCanUpd;
	private String mobile;
	/**
	 * The head picture flag and number are independent strings; nothing here keeps them
	 * consistent.
	 */
	private String sysHeadPicFlag;
	private String sysHeadPicNum;
	private String gender;
	private String mobileStat;
	private String userName;
	private String useCount;
	private String yesterdayIncome;
	/**
	 * Set on its own, apart from yesterdayIncome, so both can hold values at once.
	 */
	private String yesterdayIncomeErrCode;

	public String getNickName() {
		return nickName;
	}

	public String getCardBalances() {
		return cardBalances;
	}

	public String getEmail() {
		return email;
	}

	public String getEmailStat() {
		return emailStat;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public String getNick() {
		return nick;
	}

	public String getCustLevel() {
		return custLevel;
	}

	public String getCustNum() {
		return custNum;
	}

	public String getIsBirthCanUpd() {
		return isBirthCanUpd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSysHeadPicFlag() {
		return sysHeadPicFlag;
	}

	public String getSysHeadPicNum() {
		return sysHeadPicNum;
	}

	public String getGender() {
		return gender;
	}

	public String getMobileStat() {
		return mobileStat;
	}

	public String getUserName() {
		return userName;
	}

	public String getUseCount() {
		return useCount;
	}

	public String getYesterdayIncome() {
		return yesterdayIncome;
	}

	public String getYesterdayIncomeErrCode() {
		return yesterdayIncomeErrCode;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setCardBalances(String cardBalances) {
		this.cardBalances = cardBalances;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailStat(String emailStat) {
		this.emailStat = emailStat;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setCustLevel(String custLevel) {
		this.custLevel = custLevel;
	}

	public void setCustNum(String custNum) {
		this.custNum = custNum;
	}

	public void setIsBirthCanUpd(String isBirthCanUpd) {
		this.isBirthCanUpd = isBirthCanUpd;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSysHeadPicFlag(String sysHeadPicFlag) {
		this.sysHeadPicFlag = sysHeadPicFlag;
	}

	public void setSysHeadPicNum(String sysHeadPicNum) {
		this.sysHeadPicNum = sysHeadPicNum;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMobileStat(String mobileStat) {
		this.mobileStat = mobileStat;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}

	public void setYesterdayIncome(String yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}

	public void setYesterdayIncomeErrCode(String yesterdayIncomeErrCode) {
		this.yesterdayIncomeErrCode = yesterdayIncomeErrCode;
	}
}
