/*
 * Holds the three values for a coupon list query, cart2No, cityCode and a Head object, each stored
 * as given with no checks or defaults.
 */
package com.mivaro.tv.ebuy.cart_model;

public class QueryCouponListReqBean {
	private String cart2No;
	private String cityCode;
	private Head head;

	public String getCart2No() {
		return cart2No;
	}

	public String getCityCode() {
		return cityCode;
	}

	public Head getHead() {
		return head;
	}

	public void setCart2No(String cart2No) {
		this.cart2No = cart2No;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setHead(Head head) {
		this.head = head;
	}

}
