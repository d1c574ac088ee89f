/*
 * Holds one province and city pair, each as a code and a name, all kept as strings behind plain
 * getters and setters that do no checking, so any field stays null until its setter is called.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 地址信息
 * 
 *
 */
public class LocationInfo {

	private String PRV_CODE;// 省编号
	private String CITY_CODE;// 所在市id
	private String PRV_NAME;// 省名称
	private String CITY_NAME;// 城市名称

	public String getCITY_CODE() {
		return CITY_CODE;
	}

	public String getCITY_NAME() {
		return CITY_NAME;
	}

	public String getPRV_CODE() {
		return PRV_CODE;
	}

	public String getPRV_NAME() {
		return PRV_NAME;
	}

	public void setCITY_CODE(String CITY_CODE) {
		this.CITY_CODE = CITY_CODE;
	}

	public void setCITY_NAME(String CITY_NAME) {
		this.CITY_NAME = CITY_NAME;
	}

	public void setPRV_CODE(String PRV_CODE) {
		this.PRV_CODE = PRV_CODE;
	}

	public void setPRV_NAME(String PRV_NAME) {
		this.PRV_NAME = PRV_NAME;
	}

}
