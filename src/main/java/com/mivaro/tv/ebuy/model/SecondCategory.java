/*
 * Serializable bean with six String properties and plain accessors. GoodListActivity receives one
 * through the intent extra "secondcategory" via getSerializableExtra, which is why Serializable is
 * required, and it uses its name for the page title.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class SecondCategory implements Serializable{

	private static final long serialVersionUID = 1L;

	private String catalogIds;

	private String categoryCf;

	/**
	 * Read by GoodListActivity as the category argument of every goods search, so a null here
	 * reaches searchGoods unchanged.
	 */
	private String categoryCi;

	private String categoryId;

	private String categoryName;

	private String picture;

	public String getCatalogIds() {
		return catalogIds;
	}

	public String getCategoryCf() {
		return categoryCf;
	}

	public String getCategoryCi() {
		return categoryCi;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getPicture() {
		return picture;
	}

	public void setCatalogIds(String catalogIds) {
		this.catalogIds = catalogIds;
	}

	public void setCategoryCf(String categoryCf) {
		this.categoryCf = categoryCf;
	}

	public void setCategoryCi(String categoryCi) {
		this.categoryCi = categoryCi;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
