/*
 * Holds a goods id lookup result with a description, error code and success text; all four fields
 * are Strings, null until set, and none is validated.
 */
package com.mivaro.tv.ebuy.model;

public class BigfavorGoodIdResult{

	private String   desc;
	private String   errorCode;
	private String   goodsId;
	/**
	 * success is text, not a boolean.
	 */
	private String   success;
	public String getDesc() {
		return desc;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getSuccess() {
		return success;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setSuccess(String success) {
		this.success = success;
	}


}
