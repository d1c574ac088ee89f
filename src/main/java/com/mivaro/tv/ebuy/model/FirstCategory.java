/*
 * Serializable bean with six String properties. It has paired getters and setters and no
 * validation, so any field may be null until set. Nothing is computed or shared between the
 * fields.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class FirstCategory implements Serializable{

	/**
	 * Fixed at 1, so changing the fields without changing this value keeps old serialized streams
	 * loadable with mismatched data.
	 */
	private static final long serialVersionUID = 1L;

	private String catalogIds;

	private String categoryCode;

	private String categoryDes;

	private String categoryId;

	private String categoryName;

	private String categoryURL;

	public String getCatalogIds() {
		return catalogIds;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryDes() {
		return categoryDes;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryURL() {
		return categoryURL;
	}

	public void setCatalogIds(String catalogIds) {
		this.catalogIds = catalogIds;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setCategoryDes(String categoryDes) {
		this.categoryDes = categoryDes;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryURL(String categoryURL) {
		this.categoryURL = categoryURL;
	}

}
