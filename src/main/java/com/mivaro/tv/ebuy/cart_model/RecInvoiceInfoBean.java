/*
 * Bundles cart2No, a Head object and invoiceTitle for one invoice request; the title is free text,
 * stored without trimming, length or empty checks.
 */
package com.mivaro.tv.ebuy.cart_model;

public class RecInvoiceInfoBean {
	private String cart2No;
	private Head head;
	private String invoiceTitle;

	public String getCart2No() {
		return cart2No;
	}

	public Head getHead() {
		return head;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setCart2No(String cart2No) {
		this.cart2No = cart2No;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

}
