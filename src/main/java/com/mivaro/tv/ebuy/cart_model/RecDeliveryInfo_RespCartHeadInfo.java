/*
 * Holds header figures for a reply tied to a cart2No: nine boxed Double amounts, fees and
 * quantities plus six text identifiers and flags. Every field has a plain getter and setter, and
 * nothing here derives one amount from another, so the totals are only as consistent as whatever
 * set them.
 */
package com.mivaro.tv.ebuy.cart_model;

public class RecDeliveryInfo_RespCartHeadInfo {
	/**
	 * These are Double, so any may be null and unboxing one into a double throws a
	 * NullPointerException; binary floating point also means a sum such as 0.1 + 0.2 gives
	 * 0.30000000000000004 rather than 0.3.
	 */
	private Double cardAmount;
	private String cart2No;
	private String citySwitchFlag;
	private Double couponAmount;
	private String customerNo;
	private Double integralAmount;
	/**
	 * integralQuantity is a Double like the money fields, so a fractional or null quantity is
	 * representable and not rejected here.
	 */
	private Double integralQuantity;
	private String invoiceAvailableFlag;
	/**
	 * isSuccess and the three flag fields are Strings; this class fixes no set of allowed values,
	 * so callers compare the text themselves.
	 */
	private String isSuccess;
	/**
	 * payAmount is stored as set; this class does not compute it from totalAmount, transportFee,
	 * srvFee or the deducted amounts.
	 */
	private Double payAmount;
	private String payTypeAvailableFlag;
	private Double srvFee;
	private Double totalAmount;
	private Double transportFee;
	private Double voucherTotalAmount;

	public Double getCardAmount() {
		return cardAmount;
	}

	public String getCart2No() {
		return cart2No;
	}

	public String getCitySwitchFlag() {
		return citySwitchFlag;
	}

	public Double getCouponAmount() {
		return couponAmount;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public Double getIntegralAmount() {
		return integralAmount;
	}

	public Double getIntegralQuantity() {
		return integralQuantity;
	}

	public String getInvoiceAvailableFlag() {
		return invoiceAvailableFlag;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public Double getPayAmount() {
		return payAmount;
	}

	public String getPayTypeAvailableFlag() {
		return payTypeAvailableFlag;
	}

	public Double getSrvFee() {
		return srvFee;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public Double getTransportFee() {
		return transportFee;
	}

	public Double getVoucherTotalAmount() {
		return voucherTotalAmount;
	}

	public void setCardAmount(Double cardAmount) {
		this.cardAmount = cardAmount;
	}

	public void setCart2No(String cart2No) {
		this.cart2No = cart2No;
	}

	public void setCitySwitchFlag(String citySwitchFlag) {
		this.citySwitchFlag = citySwitchFlag;
	}

	public void setCouponAmount(Double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	public void setIntegralAmount(Double integralAmount) {
		this.integralAmount = integralAmount;
	}

	public void setIntegralQuantity(Double integralQuantity) {
		this.integralQuantity = integralQuantity;
	}

	public void setInvoiceAvailableFlag(String invoiceAvailableFlag) {
		this.invoiceAvailableFlag = invoiceAvailableFlag;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setPayAmount(Double payAmount) {
		this.payAmount = payAmount;
	}

	public void setPayTypeAvailableFlag(String payTypeAvailableFlag) {
		this.payTypeAvailableFlag = payTypeAvailableFlag;
	}

	public void setSrvFee(Double srvFee) {
		this.srvFee = srvFee;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTransportFee(Double transportFee) {
		this.transportFee = transportFee;
	}

	public void setVoucherTotalAmount(Double voucherTotalAmount) {
		this.voucherTotalAmount = voucherTotalAmount;
	}

}
