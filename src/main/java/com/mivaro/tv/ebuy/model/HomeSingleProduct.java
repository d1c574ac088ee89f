/*
 * Holds one home-page product as three strings: a goods number, its bomb words and a shop code. It
 * is Serializable with a fixed version id of 1, and only setters assign the fields.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class HomeSingleProduct implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String goodsNumber;      //商品编号
	private String bombWords;        //炸弹词
	private String shopCode;         //店铺编号
	
	public String getBombWords() {
		return bombWords;
	}
	public String getGoodsNumber() {
		return goodsNumber;
	}
	public String getShopCode() {
		return shopCode;
	}
	public void setBombWords(String bombWords) {
		this.bombWords = bombWords;
	}
	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

}
