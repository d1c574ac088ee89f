/*
 * Message bean that carries a JumpBean as its d payload.
 */
package com.mivaro.tv.ebuy.util.assistant.model;

public class JumpH5PageMessageBean extends BaseMessageBean {

	private JumpBean d;

	public JumpBean getD() {
		return d;
	}

	public void setD(JumpBean d) {
		this.d = d;
	}
}
