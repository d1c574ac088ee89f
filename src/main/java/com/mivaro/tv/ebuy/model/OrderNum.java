/*
 * Holds order counts by state (in return, awaiting payment, awaiting delivery) with a success flag
 * and an error code, each kept as a string exactly as received.
 */
package com.mivaro.tv.ebuy.model;

public class OrderNum {
	/**
	 * The counts are strings, so a caller must parse them and handle null or non-numeric text
	 * before doing arithmetic.
	 */
	private String ordersInReturnCounts;
	private String errorCode;
	private String isSuccess;
	private String waitPayCounts;
	private String waitDeliveryCounts;
	public String getErrorCode() {
		return errorCode;
	}
	public String getIsSuccess() {
		return isSuccess;
	}
	public String getOrdersInReturnCounts() {
		return ordersInReturnCounts;
	}
	public String getWaitDeliveryCounts() {
		return waitDeliveryCounts;
	}
	public String getWaitPayCounts() {
		return waitPayCounts;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
	public void setOrdersInReturnCounts(String ordersInReturnCounts) {
		this.ordersInReturnCounts = ordersInReturnCounts;
	}
	public void setWaitDeliveryCounts(String waitDeliveryCounts) {
		this.waitDeliveryCounts = waitDeliveryCounts;
	}
	public void setWaitPayCounts(String waitPayCounts) {
		this.waitPayCounts = waitPayCounts;
	}

}
