/*
 * Groups one shop's cart items, as a list of ShoppingCartProduct, together with the shop's name,
 * type, supplier code and total shipping price.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class CShoppingCartProduct {
	private String cShopName;

	/**
	 * This is a String and is not computed from itemList. It keeps whatever value was set, even if
	 * the list changes.
	 */
	private String totalShipPrice;

	private String shopType;

	private String supplierCode;

	private List<ShoppingCartProduct> itemList;

	public List<ShoppingCartProduct> getItemList() {
		return itemList;
	}

	public String getShopType() {
		return shopType;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public String getTotalShipPrice() {
		return totalShipPrice;
	}

	/**
	 * The accessor names follow the field cShopName with a lowercase c, so the getter is
	 * getcShopName.
	 */
	public String getcShopName() {
		return cShopName;
	}

	public void setItemList(List<ShoppingCartProduct> itemList) {
		this.itemList = itemList;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public void setTotalShipPrice(String totalShipPrice) {
		this.totalShipPrice = totalShipPrice;
	}

	public void setcShopName(String cShopName) {
		this.cShopName = cShopName;
	}

}
