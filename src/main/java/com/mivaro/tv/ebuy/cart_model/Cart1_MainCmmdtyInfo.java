/*
 * Wraps the single Cart1_MainCmmdtyDetailInfo for a cart product and is itself held by
 * Cart1_CmmdtyInfo. The detail inside is null until set.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @Title: Cart1_MainCmmdtyInfo
 * @Package com.mivaro.tv.ebuy.cart_model
 * @Description: 商品信息封装
 */

public class Cart1_MainCmmdtyInfo {
    private Cart1_MainCmmdtyDetailInfo mainCmmdtyDetailInfo;
    public Cart1_MainCmmdtyInfo(){}
    public Cart1_MainCmmdtyDetailInfo getMainCmmdtyDetailInfo() {
        return mainCmmdtyDetailInfo;
    }

    public void setMainCmmdtyDetailInfo(Cart1_MainCmmdtyDetailInfo mainCmmdtyDetailInfo) {
        this.mainCmmdtyDetailInfo = mainCmmdtyDetailInfo;
    }
}
