/*
 * Request body for a user registration report: general request parameters, a logon id and a
 * first-time flag, each stored as given.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：用户注册对象
 */
public class RegistuserReq {

	private GeneralReq general;
	private String isfirst;
	private String logonid;

	public GeneralReq getGeneral() {
		return general;
	}

	public String getIsfirst() {
		return isfirst;
	}

	public String getLogonid() {
		return logonid;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setIsfirst(String isfirst) {
		this.isfirst = isfirst;
	}

	public void setLogonid(String logonid) {
		this.logonid = logonid;
	}

}
