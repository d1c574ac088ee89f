/*
 * One item entry in ConfirmGoodsListReq's list, carrying a choice flag, goods number, sale
 * quantity and shop code as unchecked strings that stay null until set.
 */
package com.mivaro.tv.ebuy.model;

//降价或无货商品,重新下订单，向服务器提供信息的bean
public class ConfirmGoodsListCmmInfo {

	private String choosed;
	private String goodsNumber;
	private String saleNum;
	private String shopCode;
	public String getChoosed() {
		return choosed;
	}
	public String getGoodsNumber() {
		return goodsNumber;
	}
	public String getSaleNum() {
		return saleNum;
	}
	public String getShopCode() {
		return shopCode;
	}
	public void setChoosed(String choosed) {
		this.choosed = choosed;
	}
	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}
	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}
	
	
}
