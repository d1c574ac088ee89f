package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * 购物车一个店铺下的商品
 */
public class Cart1_CmmdtyShopDTO {

    /**
     * Goods of one shop, grouped under shopCode. The list may be null, so check before iterating.
     */
    private List<Cart1_CmmdtyInfo> cmmdtyInfoList;
    private String shopCode;

    public List<Cart1_CmmdtyInfo> getCmmdtyInfoList() {
        return cmmdtyInfoList;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setCmmdtyInfoList(List<Cart1_CmmdtyInfo> cmmdtyInfoList) {
        this.cmmdtyInfoList = cmmdtyInfoList;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
}
