/*
 * Declares lookup of a city's name from its city code.
 */
package com.mivaro.tv.ebuy.logical.city;

public interface ICityManager {
	/**
	 * 根据城市编码获得城市名称
	 */
	public String getCity(String code);
}
