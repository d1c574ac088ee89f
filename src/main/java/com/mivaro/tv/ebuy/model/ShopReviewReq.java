package com.mivaro.tv.ebuy.model;

/**
 * 店铺评价请求
 */
public class ShopReviewReq {

    /**
     * Single setter, no getter; an unset shopCode stays null.
     */
    private String shopCode;

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
}
