/*
 * Holds the order-level totals and identifiers of a submitted order as plain values. Every setter
 * stores its argument unchanged and every getter returns it, with no computation or cross-checks
 * between fields.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * The amounts are boxed Double and the integral quantity is a boxed Integer, so each stays null
 * until set. Unboxing an unset one into a double or int throws NullPointerException.
 */
public class SubmitOrder_OrderInfo {
	// 代金券总额
	private Double cardAmount;
	// 优惠总额
	private Double couponAmount;
	// 运费
	private Double deliveryFee;
	// 积分总额
	private Double integralAmount;
	// 积分总数
	private Integer integralQuantity;
	// OMS订单号
	private String omsId;
	// 订单号
	private String orderId;
	// 应付金额
	private Double payAmount;
	// 支付代码
	private String payCode;
	// 预单号
	private String preOrderId;
	// 服务费
	private Double srvFee;
	// 商品总额
	private Double totalAmount;
	// 购物券总额
	private Double voucherTotalAmount;

	public Double getCardAmount() {
		return cardAmount;
	}

	public Double getCouponAmount() {
		return couponAmount;
	}

	public Double getDeliveryFee() {
		return deliveryFee;
	}

	public Double getIntegralAmount() {
		return integralAmount;
	}

	public Integer getIntegralQuantity() {
		return integralQuantity;
	}

	public String getOmsId() {
		return omsId;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Returns the stored value as is. It is not recomputed from totalAmount, the fees or the
	 * discount fields, so whoever fills this object must set them consistently.
	 */
	public Double getPayAmount() {
		return payAmount;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getPreOrderId() {
		return preOrderId;
	}

	public Double getSrvFee() {
		return srvFee;
	}

	public Double getTotalAmount() {
		return totalAmount;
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

	public void setDeliveryFee(Double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public void setIntegralAmount(Double integralAmount) {
		this.integralAmount = integralAmount;
	}

	public void setIntegralQuantity(Integer integralQuantity) {
		this.integralQuantity = integralQuantity;
	}

	public void setOmsId(String omsId) {
		this.omsId = omsId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Double keeps binary fractions, so 0.1 + 0.2 gives 0.30000000000000004. Amounts summed before
	 * being set here may need rounding.
	 */
	public void setPayAmount(Double payAmount) {
		this.payAmount = payAmount;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setPreOrderId(String preOrderId) {
		this.preOrderId = preOrderId;
	}

	public void setSrvFee(Double srvFee) {
		this.srvFee = srvFee;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setVoucherTotalAmount(Double voucherTotalAmount) {
		this.voucherTotalAmount = voucherTotalAmount;
	}

}
