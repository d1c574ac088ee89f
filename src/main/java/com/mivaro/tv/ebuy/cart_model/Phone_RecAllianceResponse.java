/*
 * Groups a cart header and a shop amount object into one response; both start as null and come
 * back as the same references that were set.
 */
package com.mivaro.tv.ebuy.cart_model;

public class Phone_RecAllianceResponse {

	private Phone_CartHeadInfo cartHeadInfo;
	private Phone_ShopAmountInfo shopAmountInfo;
	public Phone_CartHeadInfo getCartHeadInfo() {
		return cartHeadInfo;
	}
	public Phone_ShopAmountInfo getShopAmountInfo() {
		return shopAmountInfo;
	}
	public void setCartHeadInfo(Phone_CartHeadInfo cartHeadInfo) {
		this.cartHeadInfo = cartHeadInfo;
	}
	public void setShopAmountInfo(Phone_ShopAmountInfo shopAmountInfo) {
		this.shopAmountInfo = shopAmountInfo;
	}

}
