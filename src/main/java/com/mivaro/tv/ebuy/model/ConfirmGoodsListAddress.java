package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 确认订单页的收货地址
 */
public class ConfirmGoodsListAddress implements Serializable {

    /**
     * The address is held split into province, city, district and detail parts.
     */
    private String cityName;
    private String customerAddr;
    private String customerName;
    private String customerTel;
    private String districtName;
    private String provinceName;
    /**
     * Keep serialVersionUID fixed so instances serialized earlier stay readable.
     */
    private static final long serialVersionUID = 1L;

    public String getCityName() {
        return cityName;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
