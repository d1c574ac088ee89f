/*
 * Plain holder for a login result: customer number and uuid strings, with getters and setters and
 * no validation.
 */
package com.mivaro.tv.ebuy.util.assistant.model;

public class LoginResultAssistant {

	private String custNum;//客户号
	private String uuid;//唯一标识
	
	
	public String getCustNum() {
		return custNum;
	}
	public String getUuid() {
		return uuid;
	}
	public void setCustNum(String custNum) {
		this.custNum = custNum;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
}
