/*
 * Pairs a goods id with a search id as plain strings, with no validation or defaults; both stay
 * null until set.
 */
package com.mivaro.tv.ebuy.model;

public class ClickGoods {
	private String goodsid;
	private String searchid;

	public String getGoodsid() {
		return goodsid;
	}

	public String getSearchid() {
		return searchid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public void setSearchid(String searchid) {
		this.searchid = searchid;
	}

}
