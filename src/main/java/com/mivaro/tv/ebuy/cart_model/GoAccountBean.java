package com.mivaro.tv.ebuy.cart_model;

/**
 * 去结算请求
 */
public class GoAccountBean {

    /**
     * Region codes of the delivery area. Unlike AddCartBean, no temporary cart ID is sent.
     */
    private String cityCode;
    private String districtCode;
    private Head head;
    private String provinceCode;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
