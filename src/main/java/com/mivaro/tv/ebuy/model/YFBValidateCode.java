/*
 * Carries only a success flag and an error code as strings, with no rule linking the two.
 */
package com.mivaro.tv.ebuy.model;

public class YFBValidateCode {
	private String errorCode;
	private String isSuccess;

	public String getErrorCode() {
		return errorCode;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

}
