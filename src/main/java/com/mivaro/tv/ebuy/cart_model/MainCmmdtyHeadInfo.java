/*
 * Holds seventeen text fields for one entry: cmmdty codes and name, quantity, itemNo, shop,
 * supplier, sale and location codes, price and amount, two selected times and two flags. Every
 * field is a String with a plain getter and setter, so nothing converts or validates values and
 * all stay null until set.
 */
package com.mivaro.tv.ebuy.cart_model;

public class MainCmmdtyHeadInfo {
	private String cmmdtyBrand;
	private String cmmdtyCategory;
	private String cmmdtyCode;
	private String cmmdtyGroup;
	private String cmmdtyName;
	/**
	 * cmmdtyQty is text, so zero, negative or non-numeric quantities are accepted here and must be
	 * caught by whoever parses it.
	 */
	private String cmmdtyQty;
	private String itemNo;
	private String locatCode;
	private String saleOrg;
	/**
	 * salesAmount and salesPrice are Strings, not numbers; this class does not tie salesAmount to
	 * salesPrice and cmmdtyQty, so any such relation is the caller's to check.
	 */
	private String salesAmount;
	private String salesPrice;
	/**
	 * selectedArrivalTime and selectedInstallTime are raw text with no format enforced here;
	 * parsing and ordering them is left to the caller.
	 */
	private String selectedArrivalTime;
	private String selectedInstallTime;
	private String shopCode;
	private String supplierCode;
	/**
	 * supplierDeliveryFlag and swlFlag are String flags; this class gives no meaning to their
	 * values and does not restrict them to a fixed set.
	 */
	private String supplierDeliveryFlag;
	private String swlFlag;

	public String getCmmdtyBrand() {
		return cmmdtyBrand;
	}

	public String getCmmdtyCategory() {
		return cmmdtyCategory;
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

	public String getItemNo() {
		return itemNo;
	}

	public String getLocatCode() {
		return locatCode;
	}

	public String getSaleOrg() {
		return saleOrg;
	}

	public String getSalesAmount() {
		return salesAmount;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public String getSelectedArrivalTime() {
		return selectedArrivalTime;
	}

	public String getSelectedInstallTime() {
		return selectedInstallTime;
	}

	public String getShopCode() {
		return shopCode;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public String getSupplierDeliveryFlag() {
		return supplierDeliveryFlag;
	}

	public String getSwlFlag() {
		return swlFlag;
	}

	public void setCmmdtyBrand(String cmmdtyBrand) {
		this.cmmdtyBrand = cmmdtyBrand;
	}

	public void setCmmdtyCategory(String cmmdtyCategory) {
		this.cmmdtyCategory = cmmdtyCategory;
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

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setLocatCode(String locatCode) {
		this.locatCode = locatCode;
	}

	public void setSaleOrg(String saleOrg) {
		this.saleOrg = saleOrg;
	}

	public void setSalesAmount(String salesAmount) {
		this.salesAmount = salesAmount;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public void setSelectedArrivalTime(String selectedArrivalTime) {
		this.selectedArrivalTime = selectedArrivalTime;
	}

	public void setSelectedInstallTime(String selectedInstallTime) {
		this.selectedInstallTime = selectedInstallTime;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	public void setSupplierDeliveryFlag(String supplierDeliveryFlag) {
		this.supplierDeliveryFlag = supplierDeliveryFlag;
	}

	public void setSwlFlag(String swlFlag) {
		this.swlFlag = swlFlag;
	}

}
