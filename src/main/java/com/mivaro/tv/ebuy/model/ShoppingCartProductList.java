/*
 * Holds one shopping-cart response: status strings, price totals as text, a promotion description
 * and two product lists with different element types. Every member is a plain getter or setter
 * except getPromotionList, which builds display text from promotionDesc on each call and stores
 * nothing. No value is parsed or checked, so nulls and numbers in any format pass through
 * unchanged.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class ShoppingCartProductList {
	private String errorCode;
	private String inSameCity;
	private String isSuccess;
	/**
	 * Totals and discount are kept as String, so callers must parse them before doing arithmetic.
	 */
	private String productAllPrice;
	private String promotionDesc;
	private String totalDiscount;
	private String userPayAllPrice;
	/**
	 * The getters return the held lists themselves, so a caller that changes a returned list
	 * changes this object.
	 */
	private List<ShoppingCartProduct> itemList;
	private List<CShoppingCartProduct> cShopList;

	public String getErrorCode() {
		return this.errorCode;
	}

	public String getInSameCity() {
		return this.inSameCity;
	}

	public String getIsSuccess() {
		return this.isSuccess;
	}

	public List<ShoppingCartProduct> getItemList() {
		return this.itemList;
	}

	public String getProductAllPrice() {
		return this.productAllPrice;
	}

	public String getPromotionDesc() {
		return this.promotionDesc;
	}

	/**
	 * Splits promotionDesc on the full-width semicolon "；" and puts each piece on its own line, so
	 * "A；B" yields "A\nB\n".
	 */
	public String getPromotionList() {
		StringBuilder str = new StringBuilder();
		// A null description gives "" here instead of failing in split.
		if (this.promotionDesc == null) {
			return "";
		}

		String[] pieces = this.promotionDesc.split("；");
		for (String pd : pieces) {
			str.append(pd).append("\n");
		}
		// An empty description splits into one empty piece and would give a lone "\n", which is
		// mapped to "" here. split drops trailing empty pieces, so "A；" yields "A\n".
		if ("\n".equals(str.toString())) {
			return "";
		}
		return str.toString();
	}

	public String getTotalDiscount() {
		return this.totalDiscount;
	}

	public String getUserPayAllPrice() {
		return this.userPayAllPrice;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setInSameCity(String inSameCity) {
		this.inSameCity = inSameCity;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setItemList(List<ShoppingCartProduct> itemList) {
		this.itemList = itemList;
	}

	public void setProductAllPrice(String productAllPrice) {
		this.productAllPrice = productAllPrice;
	}

	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public void setUserPayAllPrice(String userPayAllPrice) {
		this.userPayAllPrice = userPayAllPrice;
	}

	public List<CShoppingCartProduct> getcShopList() {
		return cShopList;
	}

	public void setcShopList(List<CShoppingCartProduct> cShopList) {
		this.cShopList = cShopList;
	}
}
