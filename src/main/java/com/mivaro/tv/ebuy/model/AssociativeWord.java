/*
 * Holds one word with a result count and a category. The word is HTML-decoded when read.
 */
package com.mivaro.tv.ebuy.model;

import android.text.Html;

public class AssociativeWord {
	private String keyname;

	private String resultCount;

	private String categoryId;

	private String categoryName;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * Returns keyname passed through Html.fromHtml and turned into a String, so markup is
	 * stripped: a stored <b>tv</b> reads back as tv. The raw value is never returned.
	 */
	public String getKeyname() {
		return "" + Html.fromHtml(keyname);
	}

	public String getResultCount() {
		return resultCount;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

}
