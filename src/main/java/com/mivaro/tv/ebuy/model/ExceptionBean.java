/*
 * Data holder for one cart item that failed a check: item and promotion identifiers, product name,
 * the message to show and the supplier code. All fields are strings with plain getters and setters
 * and no validation.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 购物车数据模型类，详情有问题的商品
 */
public class ExceptionBean {
	
	/**商品勾选信息*/
	private String isChecked;
	 /**商品编号*/
	private String catentryId;
	/**促销编号*/
	private String actId;
	/**促销分组数*/
	private String actCount;
	/**商品名称*/
	private String productName;
	/**信息提示*/
	private String errorDesc;
	/**
	 * Kept as an opaque string; nothing in this class interprets it.
	 */
	private String special;
	/**供应商编码*/
	private String supplierCode;
	/**
	 * Stored and returned unchanged, independently of errorDesc; neither value is derived from the
	 * other.
	 */
	private String groupCheckMsg;
	
	public String getActCount() {
		return actCount;
	}
	public String getActId() {
		return actId;
	}
	public String getCatentryId() {
		return catentryId;
	}
	public String getErrorDesc() {
		return errorDesc;
	}
	public String getGroupCheckMsg() {
		return groupCheckMsg;
	}
	public String getIsChecked() {
		return isChecked;
	}
	public String getProductName() {
		return productName;
	}
	public String getSpecial() {
		return special;
	}
	public String getSupplierCode() {
		return supplierCode;
	}
	public void setActCount(String actCount) {
		this.actCount = actCount;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public void setCatentryId(String catentryId) {
		this.catentryId = catentryId;
	}
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
	public void setGroupCheckMsg(String groupCheckMsg) {
		this.groupCheckMsg = groupCheckMsg;
	}
	/**
	 * isChecked is a string rather than a boolean, so callers compare its text; any value,
	 * including null, is accepted.
	 */
	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}
	
	
}
