/*
 * Pairs a storeId with a useCouponCommodity value, both text, as one entry of the list that
 * Coupon_Info holds under useCouponCommodityList.
 */
package com.mivaro.tv.ebuy.cart_model;

public class Coupon_UseCouponCommodityInfo {
	private String storeId;
	private String useCouponCommodity;

	public String getStoreId() {
		return storeId;
	}

	public String getUseCouponCommodity() {
		return useCouponCommodity;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setUseCouponCommodity(String useCouponCommodity) {
		this.useCouponCommodity = useCouponCommodity;
	}
}
