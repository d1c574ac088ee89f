/*
 * Public-field address record of code and name pairs for province, city, district, street and
 * shop.
 */
package com.mivaro.tv.ebuy.model.persistent;

/**
 * <br>类描述:地址实体类
 * <br>功能详细描述:地址实体类
 */
public class Area {
	
	public String provinceCode, provinceName;
	public String cityCode, cityName;
	public String districtCode, districtName;
	public String streetCode, streetName;
	public String   shopCode, shopName;

}
