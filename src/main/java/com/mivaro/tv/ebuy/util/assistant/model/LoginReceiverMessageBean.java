package com.mivaro.tv.ebuy.util.assistant.model;

/**
 * Received login message whose d payload holds the customer number and uuid.
 */
public class LoginReceiverMessageBean extends BaseMessageBean {
	private LoginResultAssistant d;

	public LoginResultAssistant getD() {
		return d;
	}

	public void setD(LoginResultAssistant d) {
		this.d = d;
	}
}
