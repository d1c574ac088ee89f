/*
 * Request body for a login-mode report: general request parameters plus one opermode string,
 * stored as given.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：用户登陆方式请求类
 */
public class LoginModeReq {

	private GeneralReq general;
	private String opermode;

	public GeneralReq getGeneral() {
		return general;
	}

	public String getOpermode() {
		return opermode;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setOpermode(String opermode) {
		this.opermode = opermode;
	}

}
