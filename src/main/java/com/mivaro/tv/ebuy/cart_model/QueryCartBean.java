/*
 * Bundles a Head object with three text values, opType, tempCartId and tokenKey, for one cart
 * query; each is set and read directly with no defaults, so unset fields come back null.
 */
package com.mivaro.tv.ebuy.cart_model;

public class QueryCartBean {
	private Head head;
	private String opType;
	private String tempCartId;
	private String tokenKey;

	public Head getHead() {
		return head;
	}

	public String getOpType() {
		return opType;
	}

	public String getTempCartId() {
		return tempCartId;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

	public void setTempCartId(String tempCartId) {
		this.tempCartId = tempCartId;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

}
