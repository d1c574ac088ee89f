/*
 * Holds ten String values with plain getters and setters. Nothing is validated, combined or given
 * a default.
 */
package com.mivaro.tv.ebuy.model;

public class BigfavorBean {
	private String categCode;

	private String chanCode;

	private String columnId;

	/**
	 * currentPage and pageLong are text, not numbers, so page arithmetic must parse them first.
	 * Integer.parseInt("2") gives 2, but a null or blank value makes the parse throw.
	 */
	private String currentPage;

	private String orderPar;

	private String orderStyle;

	private String pageLong;

	/**
	 * priceArea is a single string, and no format is imposed or parsed here.
	 */
	private String priceArea;

	private String secondCategCode;

	private String tokenKey;

	public String getCategCode() {
		return categCode;
	}

	public String getChanCode() {
		return chanCode;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public String getOrderPar() {
		return orderPar;
	}

	public String getOrderStyle() {
		return orderStyle;
	}

	public String getPageLong() {
		return pageLong;
	}

	public String getPriceArea() {
		return priceArea;
	}

	public String getSecondCategCode() {
		return secondCategCode;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	/**
	 * Setters accept null, and the matching getters then return null.
	 */
	public void setCategCode(String categCode) {
		this.categCode = categCode;
	}

	public void setChanCode(String chanCode) {
		this.chanCode = chanCode;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setOrderPar(String orderPar) {
		this.orderPar = orderPar;
	}

	public void setOrderStyle(String orderStyle) {
		this.orderStyle = orderStyle;
	}

	public void setPageLong(String pageLong) {
		this.pageLong = pageLong;
	}

	public void setPriceArea(String priceArea) {
		this.priceArea = priceArea;
	}

	public void setSecondCategCode(String secondCategCode) {
		this.secondCategCode = secondCategCode;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

}
