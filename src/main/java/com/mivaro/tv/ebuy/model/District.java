/*
 * Describes one district by code, name, number and lowest-level code; it is Serializable with a
 * fixed serialVersionUID.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class District implements Serializable {
	private static final long serialVersionUID = 1L;
	private String distCode;// 商圈代码
	private String distName;// 商圈名称
	private String distNo;// 商圈编号
	private String lesDistCode;// 低配区域最底级商圈代码

	/**
	 * Code and name never return null and give "" when unset; distNo and lesDistCode return null
	 * as stored, and distNo has no setter.
	 */
	public String getDistCode() {
		return distCode != null ? distCode : "";
	}

	public String getDistName() {
		return distName != null ? distName : "";
	}

	public String getDistNo() {
		return distNo;
	}

	public String getLesDistCode() {
		return lesDistCode;
	}

	public void setDistCode(String distCode) {
		this.distCode = distCode;
	}

	public void setDistName(String distName) {
		this.distName = distName;
	}

	public void setLesDistCode(String lesDistCode) {
		this.lesDistCode = lesDistCode;
	}

}
