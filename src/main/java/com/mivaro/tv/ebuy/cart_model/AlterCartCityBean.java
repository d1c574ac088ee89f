package com.mivaro.tv.ebuy.cart_model;

/**
 * 修改购物车城市请求
 */
public class AlterCartCityBean {

    /**
     * The province, city and district codes describe one area, so set them from the same location.
     */
    private String cityCode;
    private String districtCode;
    private Head head;
    private String provinceCode;
    /**
     * Carries the temporary cart ID, as AddCartBean does.
     */
    private String tempCartId;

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

    public void setTempCartId(String tempCartId) {
        this.tempCartId = tempCartId;
    }
}
