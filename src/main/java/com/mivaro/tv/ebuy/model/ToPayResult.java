/*
 * Collects the data for the settlement screen: items and their exceptions, a second pair of lists
 * for cShop items and exceptions, activity fields, and price and shipping totals. Every scalar is
 * a String, and every list is stored and returned by reference. Nothing is validated, copied or
 * recomputed, so readers must parse the totals and handle null lists, which stay null until their
 * setter runs.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 结算充值界面
 * 
 */
public class ToPayResult {
	/**
	 * itemList and exceptionList, like cShopList and cShopExceptionList, are separate lists; no
	 * index or key in this class ties an exception to a product.
	 */
	private List<ShoppingCartProduct> itemList;
	private String actCount;
	private String actId;
	private List<ExceptionBean> exceptionList;
	private String errorCode;
	private String errorMessage;
	private String groupCheckMsg;
	private String isSuccess;
	/**
	 * productAllPrice, shipPrice, snShipCharge, totalShipPrice, totalDiscount and userPayAllPrice
	 * are stored as given; nothing derives userPayAllPrice from the others, so they agree only if
	 * the producer made them agree.
	 */
	private String productAllPrice;
	private String shipPrice;
	private String snShipCharge;
	private String totalDiscount;
	private String totalShipPrice;
	private String userPayAllPrice ;
	private List<CShoppingCartProduct> cShopList;
	private List<CExceptionBean> cShopExceptionList;

	public String getActCount() {
		return actCount;
	}

	public String getActId() {
		return actId;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public List<ExceptionBean> getExceptionList() {
		return exceptionList;
	}

	public String getGroupCheckMsg() {
		return groupCheckMsg;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public List<ShoppingCartProduct> getItemList() {
		return itemList;
	}

	public String getProductAllPrice() {
		return productAllPrice;
	}

	public String getShipPrice() {
		return shipPrice;
	}

	public String getSnShipCharge() {
		return snShipCharge;
	}

	public String getTotalDiscount() {
		return totalDiscount;
	}

	public String getTotalShipPrice() {
		return totalShipPrice;
	}
	

	public String getUserPayAllPrice() {
		return userPayAllPrice;
	}

	public List<CExceptionBean> getcShopExceptionList() {
		return cShopExceptionList;
	}

	/**
	 * The accessors keep the field's lowercase c, giving getcShopList and setcShopList rather than
	 * getCShopList.
	 */
	public List<CShoppingCartProduct> getcShopList() {
		return cShopList;
	}

	public void setActCount(String actCount) {
		this.actCount = actCount;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setExceptionList(List<ExceptionBean> exceptionList) {
		this.exceptionList = exceptionList;
	}

	public void setGroupCheckMsg(String groupCheckMsg) {
		this.groupCheckMsg = groupCheckMsg;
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

	public void setShipPrice(String shipPrice) {
		this.shipPrice = shipPrice;
	}

	public void setSnShipCharge(String snShipCharge) {
		this.snShipCharge = snShipCharge;
	}

	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public void setTotalShipPrice(String totalShipPrice) {
		this.totalShipPrice = totalShipPrice;
	}

	public void setUserPayAllPrice(String userPayAllPrice) {
		this.userPayAllPrice = userPayAllPrice;
	}

	public void setcShopExceptionList(List<CExceptionBean> cShopExceptionList) {
		this.cShopExceptionList = cShopExceptionList;
	}

	public void setcShopList(List<CShoppingCartProduct> cShopList) {
		this.cShopList = cShopList;
	}

}
