package com.mivaro.tv.ebuy.cart_model;

import com.mivaro.tv.ebuy.model.AddressList;

/**
 * 查询收货地址返回：地址列表加返回码和描述
 */
public class QueryAddressList extends AddressList {

    /**
     * Adds a return code and description to the inherited address list.
     */
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
