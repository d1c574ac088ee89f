/*
 * Pairs one order-level summary with the list of per-item records of the same submitted order.
 * Both are stored and returned as the same references that were set.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

public class SubmitOrder_OrderItem {
	private SubmitOrder_OrderInfo orderInfo;
	private List<SubmitOrder_OrderItemInfo> orderItemInfos;

	public SubmitOrder_OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public List<SubmitOrder_OrderItemInfo> getOrderItemInfos() {
		return orderItemInfos;
	}

	public void setOrderInfo(SubmitOrder_OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setOrderItemInfos(List<SubmitOrder_OrderItemInfo> orderItemInfos) {
		this.orderItemInfos = orderItemInfos;
	}

}
