/*
 * Pairs an error code with a list of nested ShopInfo entries; ShopInfo declares no fields, so each
 * entry carries no data of its own.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 门店地址
 * 
 */
public class ShopInfoList {
	private String errorCode;
	private List<ShopInfo> shop;

	public String getErrorCode() {
		return errorCode;
	}

	public List<ShopInfo> getShop() {
		return shop;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setShop(List<ShopInfo> shop) {
		this.shop = shop;
	}

	/** 一家门店 */
	public static class ShopInfo {
	}

}
