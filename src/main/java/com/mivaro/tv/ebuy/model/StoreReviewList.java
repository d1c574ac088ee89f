/*
 * Wraps a response code, a message and a list of per-shop star ratings; ShopReview pairs a shop
 * code with a star value, both kept as text.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class StoreReviewList {
	private String code;
	private String msg;
	private List<ShopReview> shopReviewList;

	public String getCode() {
		return this.code;
	}

	public String getMsg() {
		return this.msg;
	}

	public List<ShopReview> getShopReviewList() {
		return this.shopReviewList;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setShopReviewList(List<ShopReview> shopReviewList) {
		this.shopReviewList = shopReviewList;
	}

	/**
	 * ShopReview is a non-static inner class, so creating one with new needs an enclosing
	 * StoreReviewList instance; the empty constructor sets nothing.
	 */
	public class ShopReview
	{
		private String shopCode;
		private String shopStar;

		public ShopReview() {   
        }

		public String getShopCode() {
			return this.shopCode;
		}

		public String getShopStar() {
			return this.shopStar;
		}

		public void setShopCode(String shopCode) {
			this.shopCode = shopCode;
		}

		public void setShopStar(String shopStar) {
			this.shopStar = shopStar;
		}
	}
}
