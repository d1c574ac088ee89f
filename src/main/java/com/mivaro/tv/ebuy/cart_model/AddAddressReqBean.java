/*
 * Holds the values of an add-address request as a mutable bean: a caller fills it through the
 * setters and other code reads them back through the getters, with no logic in between. Every
 * field is a String apart from head, and nothing checks, trims or converts what is stored, so each
 * getter returns the last value set, or null if its setter was never called.
 */
package com.mivaro.tv.ebuy.cart_model;

public class AddAddressReqBean {

	private String addressContent;
	private String city;
	private String district;
	/**
	 * Stored by reference as passed in, so later changes to that Head object show through getHead.
	 */
	private Head head;
	/**
	 * The two flag fields are plain text, not booleans, so any string is accepted and stored
	 * unchanged.
	 */
	private String pickupFlag;
	private String preferFlag;
	private String province;
	private String recipient;
	private String showAddrList;
	private String siteCode;
	private String tel;
	private String tokenKey;
	private String town;

	public String getAddressContent() {
		return addressContent;
	}
	public String getCity() {
		return city;
	}
	public String getDistrict() {
		return district;
	}
	public Head getHead() {
		return head;
	}
	public String getPickupFlag() {
		return pickupFlag;
	}
	public String getPreferFlag() {
		return preferFlag;
	}
	public String getProvince() {
		return province;
	}
	public String getRecipient() {
		return recipient;
	}
	public String getShowAddrList() {
		return showAddrList;
	}
	public String getSiteCode() {
		return siteCode;
	}
	public String getTel() {
		return tel;
	}
	public String getTokenKey() {
		return tokenKey;
	}
	public String getTown() {
		return town;
	}
	public void setAddressContent(String addressContent) {
		this.addressContent = addressContent;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setHead(Head head) {
		this.head = head;
	}
	public void setPickupFlag(String pickupFlag) {
		this.pickupFlag = pickupFlag;
	}
	public void setPreferFlag(String preferFlag) {
		this.preferFlag = preferFlag;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public void setShowAddrList(String showAddrList) {
		this.showAddrList = showAddrList;
	}
	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}
	public void setTown(String town) {
		this.town = town;
	}

}
