/*
 * Pairs a product code with an int index; the index is 0 until set.
 */
package com.mivaro.tv.ebuy.model;

public class ImageBean {
	private String productCode;
	private int index;
	public int getIndex() {
		return index;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	
}
