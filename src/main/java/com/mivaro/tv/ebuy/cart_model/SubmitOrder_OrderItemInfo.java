/*
 * Holds one item's share of a submitted order. It uses the same amount names as the order summary,
 * but every value, including the integral quantity, is kept as a String.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * The amounts are text here but Double in the order summary, so comparing or summing items against
 * the order needs parsing first. For example, Double.parseDouble("12.50") gives 12.5, while a null
 * or non-numeric value makes that parse throw.
 */
public class SubmitOrder_OrderItemInfo {
	private String cardAmount;
	private String couponAmount;
	private String deliveryFee;
	private String integralAmount;
	private String integralQuantity;
	private String itemNo;
	private String orderItemId;
	private String payAmount;
	private String srvFee;
	private String totalAmount;
	private String voucherTotalAmount;

	public String getCardAmount() {
		return cardAmount;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public String getDeliveryFee() {
		return deliveryFee;
	}

	public String getIntegralAmount() {
		return integralAmount;
	}

	public String getIntegralQuantity() {
		return integralQuantity;
	}

	/**
	 * itemNo and orderItemId are separate strings, and nothing here links or checks them against
	 * each other. Each is returned exactly as set.
	 */
	public String getItemNo() {
		return itemNo;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public String getSrvFee() {
		return srvFee;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getVoucherTotalAmount() {
		return voucherTotalAmount;
	}

	public void setCardAmount(String cardAmount) {
		this.cardAmount = cardAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public void setDeliveryFee(String deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public void setIntegralAmount(String integralAmount) {
		this.integralAmount = integralAmount;
	}

	public void setIntegralQuantity(String integralQuantity) {
		this.integralQuantity = integralQuantity;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setSrvFee(String srvFee) {
		this.srvFee = srvFee;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setVoucherTotalAmount(String voucherTotalAmount) {
		this.voucherTotalAmount = voucherTotalAmount;
	}

}
