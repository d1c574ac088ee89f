package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * 查询配送信息返回：支持的配送方式和默认收货地址
 */
public class QueryDeliveryResponseBean {

    /**
     * addrNum, the region codes and the receiver fields together describe one default address. The
     * codes run from province through city and district down to town.
     */
    private String addrNum;
    private String cityCode;
    private String cityName;
    private String code;
    private String deliveryType;
    private String detailAddress;
    private String districtCode;
    private String districtName;
    private String provinceCode;
    private String provinceName;
    private String receiverMobile;
    private String receiverName;
    /**
     * The delivery types the order supports. It may be null, so check before iterating.
     */
    private List<String> supportDelivery;
    private String townCode;
    private String townName;

    public String getAddrNum() {
        return addrNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public List<String> getSupportDelivery() {
        return supportDelivery;
    }

    public String getTownCode() {
        return townCode;
    }

    public String getTownName() {
        return townName;
    }
}
