/*
 * Holds a pay-type query reply: code, desc, cart2No, customerNo, a list of item objects and a list
 * of pay-type strings; only getAvailPayTypes differs from a plain accessor.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.ArrayList;
import java.util.List;

public class QueryPayTypeResponse {
	private List<String> availPayTypes;
	private String cart2No;
	private List<Cart2_QueryPayTypeRespCmmdtyItem> cmmdtyItems;
	private String code;
	private String customerNo;
	private String desc;

	/**
	 * Replaces a null field with a new empty ArrayList and keeps it, so callers can iterate or add
	 * without a null check; after setAvailPayTypes(null) the next read creates a fresh empty list.
	 */
	public List<String> getAvailPayTypes() {
		if (availPayTypes == null) {
			availPayTypes = new ArrayList<String>();
		}
		return availPayTypes;
	}

	public String getCart2No() {
		return cart2No;
	}

	/**
	 * Unlike getAvailPayTypes, this returns null when nothing was set.
	 */
	public List<Cart2_QueryPayTypeRespCmmdtyItem> getCmmdtyItems() {
		return cmmdtyItems;
	}

	public String getCode() {
		return code;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public String getDesc() {
		return desc;
	}

	public void setAvailPayTypes(List<String> availPayTypes) {
		this.availPayTypes = availPayTypes;
	}

	public void setCart2No(String cart2No) {
		this.cart2No = cart2No;
	}

	public void setCmmdtyItems(
			List<Cart2_QueryPayTypeRespCmmdtyItem> cmmdtyItems) {
		this.cmmdtyItems = cmmdtyItems;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
