/*
 * Groups a search keyword, a category code and name, and a data string, all stored without checks.
 */
package com.mivaro.tv.ebuy.model;

public class SearchData {
	/**
	 * The fields are public as well as exposed through accessors, so code may bypass the setters;
	 * both paths read and write the same storage.
	 */
	public String keyWord;
	public String categoryCi;
	public String categoryName;
	public String data;

	public String getCategoryCi() {
		return categoryCi;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getData() {
		return data;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setCategoryCi(String categoryCi) {
		this.categoryCi = categoryCi;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
