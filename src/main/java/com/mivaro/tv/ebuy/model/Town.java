/*
 * Describes one town by its name and several code strings, and implements Serializable so a Town
 * can be written with Java object serialization.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 乡镇
 */
public class Town implements Serializable{
	/**
	 * Fixed version id; a serialized Town stays readable across class changes only while this
	 * value is kept and the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String midTownCode;
	private String smTownCode;
	private String townCode;
	private String townName;
	private String townNo;

	public String getMidTownCode() {
		return midTownCode;
	}

	public String getSmTownCode() {
		return smTownCode;
	}

	public String getTownCode() {
		return townCode;
	}

	public String getTownName() {
		return townName;
	}

	public String getTownNo() {
		return townNo;
	}

	public void setMidTownCode(String midTownCode) {
		this.midTownCode = midTownCode;
	}

	public void setSmTownCode(String smTownCode) {
		this.smTownCode = smTownCode;
	}

	public void setTownCode(String townCode) {
		this.townCode = townCode;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setTownNo(String townNo) {
		this.townNo = townNo;
	}

}
