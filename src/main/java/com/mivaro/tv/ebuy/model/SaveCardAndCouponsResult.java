/*
 * Carries the outcome of saving cards and coupons against an order: the order id, error fields,
 * the isCOrder flag and the price figures productPrice, orderDiscount, portage and shouldPay.
 */
package com.mivaro.tv.ebuy.model;

public class SaveCardAndCouponsResult {
	/**
	 * Amounts are Strings, so this class never checks that shouldPay agrees with productPrice,
	 * orderDiscount and portage; any such arithmetic must parse the values first.
	 */
	private String shouldPay;
	private String errorCode;
	private String errorMessage;
	private String isCOrder;
	private String orderDiscount;
	private String orderId;
	private String portage;
	private String productPrice;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getIsCOrder() {
		return isCOrder;
	}

	public String getOrderDiscount() {
		return orderDiscount;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPortage() {
		return portage;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getShouldPay() {
		return shouldPay;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setIsCOrder(String isCOrder) {
		this.isCOrder = isCOrder;
	}

	public void setOrderDiscount(String orderDiscount) {
		this.orderDiscount = orderDiscount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPortage(String portage) {
		this.portage = portage;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setShouldPay(String shouldPay) {
		this.shouldPay = shouldPay;
	}
	
	
}
