/*
 * Carries one page of products together with paging counters and the details of an activity, as
 * plain strings and one list. The class does no parsing, checking or conversion, so each field
 * stays null until its setter is called, and callers must parse values that look numeric, such as
 * page numbers, themselves.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class ProductList {
	
	/**
	 * Paging values are kept as text, so any comparison or arithmetic on pageSize, pageNumber,
	 * pagesCount or resultSetSize needs an explicit parse by the caller first.
	 */
	private String pageSize ;
	private String activityId ;
	private String pagesCount ;
	private List<Product> productList ;
	private String actRule ;
	private String actPosition ;
	private String actPictureUrl ;
	private String actName ;
	private String prdSortType ;
	private String pageNumber ;
	private String resultSetSize ;
	public String getActName() {
		return actName;
	}
	public String getActPictureUrl() {
		return actPictureUrl;
	}
	public String getActPosition() {
		return actPosition;
	}
	public String getActRule() {
		return actRule;
	}
	public String getActivityId() {
		return activityId;
	}
	public String getPageNumber() {
		return pageNumber;
	}
	public String getPageSize() {
		return pageSize;
	}
	public String getPagesCount() {
		return pagesCount;
	}
	public String getPrdSortType() {
		return prdSortType;
	}
	/**
	 * Returns the stored list object itself, not a copy, so changes made through it are also seen
	 * by this instance.
	 */
	public List<Product> getProductList() {
		return productList;
	}
	public String getResultSetSize() {
		return resultSetSize;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public void setActPictureUrl(String actPictureUrl) {
		this.actPictureUrl = actPictureUrl;
	}
	public void setActPosition(String actPosition) {
		this.actPosition = actPosition;
	}
	public void setActRule(String actRule) {
		this.actRule = actRule;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public void setPagesCount(String pagesCount) {
		this.pagesCount = pagesCount;
	}
	public void setPrdSortType(String prdSortType) {
		this.prdSortType = prdSortType;
	}
	/**
	 * Keeps the caller's list reference as given, null included; later edits to that list show up
	 * here.
	 */
	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
	public void setResultSetSize(String resultSetSize) {
		this.resultSetSize = resultSetSize;
	}

	

}
