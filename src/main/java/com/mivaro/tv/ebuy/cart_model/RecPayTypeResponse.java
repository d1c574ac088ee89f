package com.mivaro.tv.ebuy.cart_model;

/**
 * 保存支付方式返回
 */
public class RecPayTypeResponse {

    /**
     * Cart head after the payment type is saved. Null unless the response fills it.
     */
    private Cart2_RecPayTypeRespHeadInfo cartHeadInfo;
    private String code;
    private String desc;

    public Cart2_RecPayTypeRespHeadInfo getCartHeadInfo() {
        return cartHeadInfo;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
