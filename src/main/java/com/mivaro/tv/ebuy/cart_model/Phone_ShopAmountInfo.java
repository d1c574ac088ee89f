/*
 * Holds the money figures of a cart as boxed Double values with plain accessors; nothing here adds
 * the amounts together or checks that payAmount agrees with the others.
 */
package com.mivaro.tv.ebuy.cart_model;

public class Phone_ShopAmountInfo {
	/**
	 * Each field stays null until its setter runs, so reading one into a primitive double before
	 * it is set throws NullPointerException.
	 */
	private Double cardAmount;
	private Double couponAmount;
	private Double payAmount;
	private Double srvFee;
	/**
	 * totalAmount is stored as given, not derived from the fee, coupon or voucher fields.
	 */
	private Double totalAmount;
	private Double transportFee;
	private Double voucherTotalAmount;
	public Double getCardAmount() {
		return cardAmount;
	}
	public Double getCouponAmount() {
		return couponAmount;
	}
	public Double getPayAmount() {
		return payAmount;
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
	public void setCouponAmount(Double couponAmount) {
		this.couponAmount = couponAmount;
	}
	public void setPayAmount(Double payAmount) {
		this.payAmount = payAmount;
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
