package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

    /**
     * All fields are Strings, so default serialization writes every one with no extra handling.
     */
    private String cityCode;
    private String cityName;
    private String cityNo;
    private String provinceCode;
    private String provinceName;
    /**
     * Changing serialVersionUID makes City objects serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityNo() {
        return cityNo;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityNo(String cityNo) {
        this.cityNo = cityNo;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
