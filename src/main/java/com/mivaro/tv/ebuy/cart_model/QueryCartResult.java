/*
 * Carries the outcome of a cart query: a code and desc pair, a header object, two lists and one
 * single Cart1_CmmdtyShopDTO, plus discount and error lists. Lists are stored and returned by
 * reference with no null-to-empty defaulting, so a caller must check each for null before
 * iterating.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

public class QueryCartResult {

	private List<Cart1_CmmdtyShopDTO> b_CmmdtyShopList;

	private List<Cart1_CmmdtyShopDTO> c_CmmdtyShopList;

	/**
	 * 购物车 头文件 信息
	 */
	private Cart1_Header cartHeadInfo;
	/**
	 * code and desc are both free text; this class does not interpret code, so deciding success
	 * from it falls to the caller.
	 */
	private String code;

	private String desc;

	/**
	 * 优惠信息
	 */
	private List<Cart1_DiscountInfo> discountInfos;

	/**
	 * 商品错误信息集合
	 */
	private List<ErrorInfo> errorInfos;

	/**
	 * Unlike the two list fields above, z_CmmdtyShop holds a single Cart1_CmmdtyShopDTO and may be
	 * null.
	 */
	private Cart1_CmmdtyShopDTO z_CmmdtyShop;

	public List<Cart1_CmmdtyShopDTO> getB_CmmdtyShopList() {
		return b_CmmdtyShopList;
	}

	public List<Cart1_CmmdtyShopDTO> getC_CmmdtyShopList() {
		return c_CmmdtyShopList;
	}

	public Cart1_Header getCartHeadInfo() {
		return cartHeadInfo;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public List<Cart1_DiscountInfo> getDiscountInfos() {
		return discountInfos;
	}

	public List<ErrorInfo> getErrorInfos() {
		return errorInfos;
	}

	public Cart1_CmmdtyShopDTO getZ_CmmdtyShop() {
		return z_CmmdtyShop;
	}

	public void setB_CmmdtyShopList(
			List<Cart1_CmmdtyShopDTO> b_CmmdtyShopList) {
		this.b_CmmdtyShopList = b_CmmdtyShopList;
	}

	public void setC_CmmdtyShopList(
			List<Cart1_CmmdtyShopDTO> c_CmmdtyShopList) {
		this.c_CmmdtyShopList = c_CmmdtyShopList;
	}

	public void setCartHeadInfo(Cart1_Header cartHeadInfo) {
		this.cartHeadInfo = cartHeadInfo;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDiscountInfos(
			List<Cart1_DiscountInfo> discountInfos) {
		this.discountInfos = discountInfos;
	}

	/**
	 * Stores the list reference as passed; a null argument clears any earlier list.
	 */
	public void setErrorInfos(List<ErrorInfo> errorInfos) {
		this.errorInfos = errorInfos;
	}

	public void setZ_CmmdtyShop(Cart1_CmmdtyShopDTO z_CmmdtyShop) {
		this.z_CmmdtyShop = z_CmmdtyShop;
	}
}
