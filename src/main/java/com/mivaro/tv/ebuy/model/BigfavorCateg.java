/*
 * Describes one category by its column, channel value, level, parent code, sequence and image. All
 * nine values are Strings with plain accessors.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 首页获得频道名类别
 */
public class BigfavorCateg {
	private String columnId;

	private String categName;

	/**
	 * categSeq and categLevel are text, so sorting by them compares character by character. "10"
	 * sorts before "9" unless both are parsed to numbers first.
	 */
	private String categSeq;

	private String categLevel;

	/**
	 * Refers to a parent only by code, and nothing here checks that such a category exists.
	 */
	private String parentCategCode;

	private String chanVal;

	private String categCode;

	private String categImage;

	private String columnName;

	/**
	 * Has the same nine fields and accessors as CategoryBean, but the two types are unrelated.
	 * Converting one to the other means copying each field.
	 */
	public String getCategCode() {
		return categCode;
	}

	public String getCategImage() {
		return categImage;
	}

	public String getCategLevel() {
		return categLevel;
	}

	public String getCategName() {
		return categName;
	}

	public String getCategSeq() {
		return categSeq;
	}

	public String getChanVal() {
		return chanVal;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getParentCategCode() {
		return parentCategCode;
	}

	public void setCategCode(String categCode) {
		this.categCode = categCode;
	}

	public void setCategImage(String categImage) {
		this.categImage = categImage;
	}

	public void setCategLevel(String categLevel) {
		this.categLevel = categLevel;
	}

	public void setCategName(String categName) {
		this.categName = categName;
	}

	public void setCategSeq(String categSeq) {
		this.categSeq = categSeq;
	}

	public void setChanVal(String chanVal) {
		this.chanVal = chanVal;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setParentCategCode(String parentCategCode) {
		this.parentCategCode = parentCategCode;
	}

}
