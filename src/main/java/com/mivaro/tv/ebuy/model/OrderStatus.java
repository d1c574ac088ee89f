/*
 * Pairs an error code with a list of order entries, each holding an order number and an order type
 * as strings.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class OrderStatus {
	private List<OrderStatusItem> orders;
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public List<OrderStatusItem> getOrders() {
		return orders;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setOrders(List<OrderStatusItem> orders) {
		this.orders = orders;
	}

	/**
	 * Inner, non-static class, so constructing an item needs an enclosing OrderStatus instance.
	 */
	public class OrderStatusItem {
		private String orderNum;
		private String orderType;

		public String getOrderNum() {
			return orderNum;
		}

		public String getOrderType() {
			return orderType;
		}

		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}
	}

}
