package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * 加入购物车请求
 */
public class AddCartBean {

    private String cityCode;
    /**
     * Each GoodsInfo is one product to add, and its quantity travels as a string.
     */
    private List<GoodsInfo> cmmInfoList;
    private String districtCode;
    private Head head;
    private String provinceCode;
    private String sourcePageType;
    /**
     * Same field name as the one returned by AddCartResult and sent in AlterCartCityBean.
     */
    private String tempCartId;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCmmInfoList(List<GoodsInfo> cmmInfoList) {
        this.cmmInfoList = cmmInfoList;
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

    public void setSourcePageType(String sourcePageType) {
        this.sourcePageType = sourcePageType;
    }

    public void setTempCartId(String tempCartId) {
        this.tempCartId = tempCartId;
    }
}
