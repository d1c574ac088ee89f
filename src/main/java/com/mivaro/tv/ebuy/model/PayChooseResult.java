/*
 * Holds the result of a payment-option check: success and error fields, an order id, support flags
 * for COD, cash and POS, pickup and store acceptance flags, and a reason text for each refused
 * option. Every field is a String that is null until set, and the accessors store and return
 * values unchanged, so all reading of the flags is left to callers.
 */
package com.mivaro.tv.ebuy.model;

public class PayChooseResult {

	/**
	 * The COD refusal reasons are kept apart for cash and POS, so one can be set while the other
	 * stays null.
	 */
	private String codUnacceptableCASHReason;
	private String codUnacceptablePOSReason;
	private String errorCode;
	private String errorMessage;
	/**
	 * isCOrder keeps its odd casing, and its accessors are getIsCOrder and setIsCOrder, so any
	 * lookup by property name must match that spelling.
	 */
	private String isCOrder;
	/**
	 * The Is* fields hold whatever text the caller set, not booleans; nothing here compares them
	 * to a fixed value.
	 */
	private String isPickUPAcceptable;
	private String isStoreAcceptable;
	private String isSuccess;
	/**
	 * lastShipMode is stored as text with no list of allowed values.
	 */
	private String lastShipMode;
	private String orderId;
	/**
	 * Store refusal carries both a code and a reason text, while the COD refusal fields carry only
	 * reasons.
	 */
	private String storeUnacceptableCode;
	private String storeUnacceptableReason;
	/**
	 * supportCOD, supportCash and supportPos are independent fields; nothing keeps them consistent
	 * with each other or with unSupportCODReason.
	 */
	private String supportCOD;
	private String supportCash;
	private String supportPos;
	private String unSupportCODReason;

	public String getCodUnacceptableCASHReason() {
		return codUnacceptableCASHReason;
	}
	public String getCodUnacceptablePOSReason() {
		return codUnacceptablePOSReason;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getIsCOrder() {
		return isCOrder;
	}
	public String getIsPickUPAcceptable() {
		return isPickUPAcceptable;
	}
	public String getIsStoreAcceptable() {
		return isStoreAcceptable;
	}
	public String getIsSuccess() {
		return isSuccess;
	}
	public String getLastShipMode() {
		return lastShipMode;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getStoreUnacceptableCode() {
		return storeUnacceptableCode;
	}
	public String getStoreUnacceptableReason() {
		return storeUnacceptableReason;
	}
	public String getSupportCOD() {
		return supportCOD;
	}
	public String getSupportCash() {
		return supportCash;
	}
	public String getSupportPos() {
		return supportPos;
	}
	public String getUnSupportCODReason() {
		return unSupportCODReason;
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
	public void setLastShipMode(String lastShipMode) {
		this.lastShipMode = lastShipMode;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setStoreUnacceptableCode(String storeUnacceptableCode) {
		this.storeUnacceptableCode = storeUnacceptableCode;
	}
	public void setStoreUnacceptableReason(String storeUnacceptableReason) {
		this.storeUnacceptableReason = storeUnacceptableReason;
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
