package com.mivaro.tv.ebuy.model;

/**
 * 商品详情请求
 */
public class PdsDetailReq {

    /**
     * Setters only; fields left unset stay null, so callers set each one the request needs.
     */
    private String cityCode;
    private String districtCode;
    private String goodsNumber;
    private String shopCode;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
}
