package com.mivaro.tv.ebuy.cart_model;

/**
 * 购物车头信息：地区、数量和金额
 */
public class Cart1_Header {

    /**
     * The quantity and all amounts are strings and are null when absent. Parse them before doing
     * arithmetic.
     */
    private String cartTotalQty;
    /**
     * Each region code has a matching name field. Keep each pair from the same response.
     */
    private String cityCode;
    private String cityName;
    private String deliveryFeeAmount;
    private String districtCode;
    private String payAmount;
    private String provinceCode;
    private String provinceName;
    private String salesAmount;
    private String totalAmount;

    public String getCartTotalQty() {
        return cartTotalQty;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDeliveryFeeAmount() {
        return deliveryFeeAmount;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSalesAmount() {
        return salesAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
