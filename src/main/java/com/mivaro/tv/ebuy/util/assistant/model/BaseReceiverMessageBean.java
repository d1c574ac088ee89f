/*
 * Generic received message that keeps its d payload as an untyped Object.
 */
package com.mivaro.tv.ebuy.util.assistant.model;

public class BaseReceiverMessageBean extends BaseMessageBean {
	private Object d;

	public Object getD() {
		return d;
	}

	public void setD(Object d) {
		this.d = d;
	}
}
