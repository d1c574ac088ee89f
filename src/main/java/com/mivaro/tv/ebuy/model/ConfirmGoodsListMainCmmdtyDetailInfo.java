/*
 * Holds the detail of one commodity line in a confirmed goods list, reached through
 * ConfirmGoodsListMainCmmdtyInfo. Every field, including quantities, prices and flags, is a String
 * that is stored and returned unchanged. Parsing, defaults for null and any comparison between
 * fields are left to callers.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class ConfirmGoodsListMainCmmdtyDetailInfo implements Serializable{

	/**
	 * Fixed so that compatible field changes keep earlier serialized forms readable; changing it
	 * makes those forms fail to deserialize.
	 */
	private static final long serialVersionUID = 4692350964236605653L;
	
	private String addTime;	//商品加入购物车的时间
	/**
	 * Quantities are text; compare arrivalQty, availableQty, cmmdtyQty or remanentQty only after
	 * parsing them, and expect null when unset.
	 */
	private String arrivalQty;	//在途数量
	private String availableQty; //可购买数量
	private String cmmdtyBrand;  //商品品牌编号
	private String cmmdtyCode;		//	商品编号
	private String	cmmdtyGroup	;	//商品组代码
	private String	cmmdtyName;		//商品名称
	private String	cmmdtyQty	;	//商品数量
	private String	cmmdtyStatus;	//商品状态
	/**
	 * The three prices (firstSalesPrice, listPrice, salesPrice) are kept apart and are never
	 * derived from one another here.
	 */
	private String  firstSalesPrice;		//商品建议零售价
	private String  freightAmount;		//	商品运费
	/**
	 * Compared as text, "10" sorts before "2"; parse itemNo first when ordering lines numerically.
	 */
	private String  itemNo	;	//行项次
	private String  listPrice;	//售价
	private String  remanentQty;		//	商品购买数量
	private String  salesPrice;		//	商品售价 
	private String  shopCode;		//门店编号
	/**
	 * Flag values are kept raw; this class gives no meaning to any particular value.
	 */
	private String  swlFlag	;		//是否含有三无商品
	private String  tickStatus;		//促销标示
	/**
	 * No getter substitutes a default, so each returns null until its setter runs.
	 */
	public String getAddTime() {
		return addTime;
	}
	public String getArrivalQty() {
		return arrivalQty;
	}
	public String getAvailableQty() {
		return availableQty;
	}
	public String getCmmdtyBrand() {
		return cmmdtyBrand;
	}
	public String getCmmdtyCode() {
		return cmmdtyCode;
	}
	public String getCmmdtyGroup() {
		return cmmdtyGroup;
	}
	public String getCmmdtyName() {
		return cmmdtyName;
	}
	public String getCmmdtyQty() {
		return cmmdtyQty;
	}
	public String getCmmdtyStatus() {
		return cmmdtyStatus;
	}
	public String getFirstSalesPrice() {
		return firstSalesPrice;
	}
	public String getFreightAmount() {
		return freightAmount;
	}
	public String getItemNo() {
		return itemNo;
	}
	public String getListPrice() {
		return listPrice;
	}
	public String getRemanentQty() {
		return remanentQty;
	}
	public String getSalesPrice() {
		return salesPrice;
	}
	public String getShopCode() {
		return shopCode;
	}
	public String getSwlFlag() {
		return swlFlag;
	}
	public String getTickStatus() {
		return tickStatus;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setArrivalQty(String arrivalQty) {
		this.arrivalQty = arrivalQty;
	}
	public void setAvailableQty(String availableQty) {
		this.availableQty = availableQty;
	}
	public void setCmmdtyBrand(String cmmdtyBrand) {
		this.cmmdtyBrand = cmmdtyBrand;
	}
	public void setCmmdtyCode(String cmmdtyCode) {
		this.cmmdtyCode = cmmdtyCode;
	}
	public void setCmmdtyGroup(String cmmdtyGroup) {
		this.cmmdtyGroup = cmmdtyGroup;
	}
	public void setCmmdtyName(String cmmdtyName) {
		this.cmmdtyName = cmmdtyName;
	}
	public void setCmmdtyQty(String cmmdtyQty) {
		this.cmmdtyQty = cmmdtyQty;
	}
	public void setCmmdtyStatus(String cmmdtyStatus) {
		this.cmmdtyStatus = cmmdtyStatus;
	}
	public void setFirstSalesPrice(String firstSalesPrice) {
		this.firstSalesPrice = firstSalesPrice;
	}
	public void setFreightAmount(String freightAmount) {
		this.freightAmount = freightAmount;
	}
	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}
	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}
	public void setRemanentQty(String remanentQty) {
		this.remanentQty = remanentQty;
	}
	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}
	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}
	public void setSwlFlag(String swlFlag) {
		this.swlFlag = swlFlag;
	}
	public void setTickStatus(String tickStatus) {
		this.tickStatus = tickStatus;
	}
	
	
	

	
	
}
