/*
 * Holds a coupon result code and a limit number, both as Strings; limitNum is never parsed here,
 * so callers convert it themselves.
 */
package com.mivaro.tv.ebuy.model;

public class CouponReturnBean {
	private String limitNum;
	private String resultCode;
	public String getLimitNum() {
		return limitNum;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
