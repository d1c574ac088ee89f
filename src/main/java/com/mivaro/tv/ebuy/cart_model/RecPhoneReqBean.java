/*
 * Bundles cart2No, a Head object and alliancePhone for one request; the phone value is plain text
 * with no format, length or empty check in this class.
 */
package com.mivaro.tv.ebuy.cart_model;

public class RecPhoneReqBean {
	private String alliancePhone;
	private String cart2No;
	private Head head;

	public String getAlliancePhone() {
		return alliancePhone;
	}

	public String getCart2No() {
		return cart2No;
	}

	public Head getHead() {
		return head;
	}

	public void setAlliancePhone(String alliancePhone) {
		this.alliancePhone = alliancePhone;
	}

	public void setCart2No(String cart2No) {
		this.cart2No = cart2No;
	}

	public void setHead(Head head) {
		this.head = head;
	}

}
