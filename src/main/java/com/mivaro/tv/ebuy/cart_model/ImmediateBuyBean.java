/*
 * Gathers the values for one request: cmmdtyCode and cmmdtyQty, shop and activity fields,
 * province, city and district codes, a tokenKey and a Head object. All are stored exactly as
 * given, with no defaults, so any field not set reads back as null.
 */
package com.mivaro.tv.ebuy.cart_model;

public class ImmediateBuyBean {
	private String activityId;
	private String activityType;
	/**
	 * provinceCode, cityCode and districtCode are independent fields; nothing here checks that
	 * they belong together.
	 */
	private String cityCode;
	private String cmmdtyCode;
	/**
	 * cmmdtyQty is text, not an int; nothing here rejects zero, negative or non-numeric values, so
	 * a caller must parse and check it before use.
	 */
	private String cmmdtyQty;
	private String districtCode;
	/**
	 * head is stored by reference and may be null; this class never builds one.
	 */
	private Head head;
	private String provinceCode;
	private String shopCode;
	private String shopName;
	private String tokenKey;

	public String getActivityId() {
		return activityId;
	}

	public String getActivityType() {
		return activityType;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCmmdtyCode() {
		return cmmdtyCode;
	}

	public String getCmmdtyQty() {
		return cmmdtyQty;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public Head getHead() {
		return head;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getShopCode() {
		return shopCode;
	}

	public String getShopName() {
		return shopName;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCmmdtyCode(String cmmdtyCode) {
		this.cmmdtyCode = cmmdtyCode;
	}

	public void setCmmdtyQty(String cmmdtyQty) {
		this.cmmdtyQty = cmmdtyQty;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

}
