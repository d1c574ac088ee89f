/*
 * Holds a balance reply: the balance, the account status, a success flag and an error code, all
 * kept as unvalidated strings.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 结算充值页面
 */
public class YFBBalance {

	/**
	 * Text, not a number, so it must be parsed before it is compared with an amount to pay.
	 */
	private String balance; // 易付宝余额
	private String eppStatus; // 易付宝账户状态
	private String errorCode;
	private String isSuccess; // 是否成功

	public String getBalance() {
		return balance;
	}

	public String getEppStatus() {
		return eppStatus;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setEppStatus(String eppStatus) {
		this.eppStatus = eppStatus;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

}
