/*
 * Holds the result of submitting an order as twenty-four text fields: success and error details,
 * the order id, price parts, account balance and status, and flags and reasons for which payment
 * and pickup options apply. Each field has one getter and one setter that store and return the
 * value unchanged, with no parsing, defaults or checks between fields. Because it is Serializable,
 * an instance can be passed whole, for example in an Android Intent or Bundle, and every field it
 * holds must stay serializable.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class SubmitOrderResult implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after members are added, as
	 * long as the field types stay compatible; change it only when old serialized data must be
	 * rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Balance and account status stay text; nothing here turns them into numbers or states.
	 */
	private String accountBalance;
	private String accountStatus;
	/**
	 * The two codUnacceptable reasons, unSupportCODReason and storeUnacceptableReason are free
	 * text and are null until set; callers that show them should handle null.
	 */
	private String codUnacceptableCASHReason;
	private String codUnacceptablePOSReason;
	/**
	 * errorCode and errorMessage are set independently of isSuccess, so the class does not enforce
	 * that one implies the other.
	 */
	private String errorCode;
	private String errorMessage;
	/**
	 * Flags such as isCOrder, isSuccess, needValidate and the support flags are String rather than
	 * boolean, so callers compare text and a missing flag reads as null, not false.
	 */
	private String isCOrder;
	private String isPickUPAcceptable;
	private String isStoreAcceptable;
	private String isSuccess;
	private String needValidate;
	/**
	 * Price parts (discount, portage, product price, shouldPay, sunpackPrice) are separate
	 * strings; shouldPay is not computed from the others here.
	 */
	private String orderDiscount;
	private String orderId;
	private String paymentLimitInfo;
	private String portage;
	private String productPrice;
	private String shouldPay;
	private String storeUnacceptableCode;
	private String storeUnacceptableReason;
	private String sunpackPrice;
	private String supportCOD;
	private String supportCash;
	private String supportPos;
	private String unSupportCODReason;

	public String getAccountBalance() {
		return this.accountBalance;
	}

	public String getAccountStatus() {
		return this.accountStatus;
	}

	public String getCodUnacceptableCASHReason() {
		return this.codUnacceptableCASHReason;
	}

	public String getCodUnacceptablePOSReason() {
		return this.codUnacceptablePOSReason;
	}

	public String getErrorCode() {
		return this.errorCode;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public String getIsCOrder() {
		return this.isCOrder;
	}

	public String getIsPickUPAcceptable() {
		return this.isPickUPAcceptable;
	}

	public String getIsStoreAcceptable() {
		return this.isStoreAcceptable;
	}

	public String getIsSuccess() {
		return this.isSuccess;
	}

	public String getNeedValidate() {
		return this.needValidate;
	}

	public String getOrderDiscount() {
		return this.orderDiscount;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public String getPaymentLimitInfo() {
		return this.paymentLimitInfo;
	}

	public String getPortage() {
		return this.portage;
	}

	public String getProductPrice() {
		return this.productPrice;
	}

	public String getShouldPay() {
		return this.shouldPay;
	}

	public String getStoreUnacceptableCode() {
		return this.storeUnacceptableCode;
	}

	public String getStoreUnacceptableReason() {
		return this.storeUnacceptableReason;
	}

	public String getSunpackPrice() {
		return this.sunpackPrice;
	}

	public String getSupportCOD() {
		return this.supportCOD;
	}

	public String getSupportCash() {
		return this.supportCash;
	}

	public String getSupportPos() {
		return this.supportPos;
	}

	public String getUnSupportCODReason() {
		return this.unSupportCODReason;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setCodUnacceptableCASHReason(String codUnacceptableCASHReason) {
		this.codUnacceptableCASHReason = codUnacceptableCASHReason;
	}

	public void setCodUnacceptablePOSReason(String codUnacceptablePOSReason) {
		this.codUnacceptablePOSReason = codUnacceptablePOSReason;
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

	public void setIsPickUPAcceptable(String isPickUPAcceptable) {
		this.isPickUPAcceptable = isPickUPAcceptable;
	}

	public void setIsStoreAcceptable(String isStoreAcceptable) {
		this.isStoreAcceptable = isStoreAcceptable;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setNeedValidate(String needValidate) {
		this.needValidate = needValidate;
	}

	public void setOrderDiscount(String orderDiscount) {
		this.orderDiscount = orderDiscount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPaymentLimitInfo(String paymentLimitInfo) {
		this.paymentLimitInfo = paymentLimitInfo;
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

	public void setStoreUnacceptableCode(String storeUnacceptableCode) {
		this.storeUnacceptableCode = storeUnacceptableCode;
	}

	public void setStoreUnacceptableReason(String storeUnacceptableReason) {
		this.storeUnacceptableReason = storeUnacceptableReason;
	}

	public void setSunpackPrice(String sunpackPrice) {
		this.sunpackPrice = sunpackPrice;
	}

	public void setSupportCOD(String supportCOD) {
		this.supportCOD = supportCOD;
	}

	public void setSupportCash(String supportCash) {
		this.supportCash = supportCash;
	}

	public void setSupportPos(String supportPos) {
		this.supportPos = supportPos;
	}

	public void setUnSupportCODReason(String unSupportCODReason) {
		this.unSupportCODReason = unSupportCODReason;
	}
}
