/*
 * Serializable response holding a code, a description and a list of picture strings.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

public class HangProductDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String desc;
	/**
	 * Null until set and kept by reference; serializing this object requires the list object
	 * itself to be serializable.
	 */
	private List<String> picturelist;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public List<String> getPicturelist() {
		return picturelist;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPicturelist(List<String> picturelist) {
		this.picturelist = picturelist;
	}

}
