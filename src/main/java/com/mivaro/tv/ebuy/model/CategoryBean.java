/*
 * Holds one category's codes, names, level, sequence and image as nine Strings, each returned
 * exactly as set.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 首页分区里面的类别
 */
public class CategoryBean {
	private String columnId;

	private String categName;

	/**
	 * categSeq is compared as text if sorted directly, so "2" lands after "10". Parse both values
	 * to numbers first to get numeric order.
	 */
	private String categSeq;

	private String categLevel;

	/**
	 * The parent is referenced by code only, and no lookup or existence check happens here.
	 */
	private String parentCategCode;

	private String chanVal;

	private String categCode;

	private String categImage;

	private String columnName;

	/**
	 * Mirrors BigfavorCateg field for field, yet shares no type with it. Moving data between them
	 * means copying each of the nine values.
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
