/*
 * Carries the fields of a failed login reply: error codes, messages, whether a verify code is
 * needed and how many tries are left.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * Has getters only, so its fields are filled by means that write private fields, such as
 * reflection; left unset, needVerifyCode reads false and remainTimes reads 0.
 */
public class LoginErrorResult implements Serializable {

	private String errorCode;
	private String isUseSlideVerifycode;
	private boolean needVerifyCode;
	private int remainTimes;
	private String snapshotId;
	private String tgtTimeoutOrKickoff;
	private String res_code;
	private String res_message;
	private String msg;

	public String getErrorCode() {
		return errorCode;
	}

	public String getIsUseSlideVerifycode() {
		return isUseSlideVerifycode;
	}

	public boolean isNeedVerifyCode() {
		return needVerifyCode;
	}

	public int getRemainTimes() {
		return remainTimes;
	}

	public String getSnapshotId() {
		return snapshotId;
	}

	public String getTgtTimeoutOrKickoff() {
		return tgtTimeoutOrKickoff;
	}

	public String getRes_code() {
		return res_code;
	}

	public String getRes_message() {
		return res_message;
	}

	public String getMsg() {
		return msg;
	}
}
