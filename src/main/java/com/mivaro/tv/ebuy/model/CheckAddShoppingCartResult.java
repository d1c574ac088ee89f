/*
 * Carries an add-to-cart check's error code, message and success flag; it has no setters, so
 * nothing in it assigns these fields.
 */
package com.mivaro.tv.ebuy.model;

/**
 * <p>
 * Class: CheckAddShoppingCartResult
 * </p>
 */
public class CheckAddShoppingCartResult {
	
	private String errorCode;
    
    private String errorMessage;
    
    private String isSuccess;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * True only for the flag "1"; an unset flag throws NullPointerException.
	 */
	public boolean isSuccess(){
		if (isSuccess.equals("1"))
			return true;
		else
			return false;
	}
    
}
