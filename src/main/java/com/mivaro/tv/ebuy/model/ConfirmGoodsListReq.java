/*
 * Request for confirming a goods list: a list of ConfirmGoodsListCmmInfo items, a customer number,
 * a Head from cart_model and a source page type. Unlike the ConfirmGoodsList response classes it
 * is not Serializable, and the list is kept and returned without copying.
 */
package com.mivaro.tv.ebuy.model;

import com.mivaro.tv.ebuy.cart_model.Head;

import java.util.List;

public class ConfirmGoodsListReq {

	private List<ConfirmGoodsListCmmInfo> cmmInfoList;
	private String	customerNo;
	private Head head;
	private String	sourcePageType;
	public List<ConfirmGoodsListCmmInfo> getCmmInfoList() {
		return cmmInfoList;
	}
	public String getCustomerNo() {
		return customerNo;
	}
	public Head getHead() {
		return head;
	}
	public String getSourcePageType() {
		return sourcePageType;
	}
	public void setCmmInfoList(List<ConfirmGoodsListCmmInfo> cmmInfoList) {
		this.cmmInfoList = cmmInfoList;
	}
	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}
	public void setHead(Head head) {
		this.head = head;
	}
	public void setSourcePageType(String sourcePageType) {
		this.sourcePageType = sourcePageType;
	}
	
	
	
}
