/*
 * Bundles cart2No, a Head object and a payType string; nothing here checks payType against the
 * list QueryPayTypeResponse reports as available.
 */
package com.mivaro.tv.ebuy.cart_model;

public class RecPayTypeBean {
	private String cart2No;
	private Head head;
	private String payType;

	public String getCart2No() {
		return cart2No;
	}

	public Head getHead() {
		return head;
	}

	public String getPayType() {
		return payType;
	}

	public void setCart2No(String cart2No) {
		this.cart2No = cart2No;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

}
