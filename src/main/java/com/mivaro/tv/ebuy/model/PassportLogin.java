/*
 * Parses a passport login response from a JSONObject. The constructor copies success, errorCode,
 * remainTimes, needVerifyCode and tgtTimeoutOrKickoff for each key that is present, and the
 * getters expose them.
 */
package com.mivaro.tv.ebuy.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportLogin {

	/**
	 * Keys missing from the JSON leave their defaults: false, 0 and null. A present key whose
	 * value cannot be coerced, such as a non-numeric remainTimes, makes its getter throw
	 * JSONException and aborts construction.
	 */
	public PassportLogin(JSONObject json) throws JSONException {
		if (json.has("success"))
			this.success = json.getBoolean("success");
		
		if (json.has("roleType")) {
			
		}
		
		if (json.has("errorCode")) {
			this.errorCode = json.getString("errorCode");
		}
		if (json.has("remainTimes")) {
			this.remainTimes = json.getInt("remainTimes");
		}
		if (json.has("needVerifyCode")) {
			this.needVerifyCode = json.getBoolean("needVerifyCode");
		}
		if (json.has("tgtTimeoutOrKickoff")) {
			this.tgtTimeoutOrKickoff = json.getBoolean("tgtTimeoutOrKickoff");
		}
	}
	
	private boolean success;
	
	private int remainTimes;
	
	private boolean needVerifyCode;
	
	private boolean tgtTimeoutOrKickoff;
	
	
	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}
	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(String errorCode) {
		// errorCode is the only field with a setter, so the other values stay as parsed.
		this.errorCode = errorCode;
	}
	/**
	 * @return the remainTimes
	 */
	public int getRemainTimes() {
		return remainTimes;
	}
	/**
	 * @return the needVerifyCode
	 */
	public boolean isNeedVerifyCode() {
		return needVerifyCode;
	}

	/**
	 * @return the tgtTimeoutOrKickoff
	 */
	public boolean isTgtTimeoutOrKickoff() {
		return tgtTimeoutOrKickoff;
	}

	private String errorCode;
	
}
