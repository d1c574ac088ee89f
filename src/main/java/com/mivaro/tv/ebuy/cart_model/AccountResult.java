package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/**
 * 去结算返回：结算头信息和商品行
 */
public class AccountResult {

    private CartHeadBasicInfo cartHeadBasicInfo;
    private List<CartGoodsBean> cmmdtyInfoItems;
    private String code;
    private String desc;

    /**
     * No setter exists, so this stays null unless the response fills it. Check it before use.
     */
    public CartHeadBasicInfo getCartHeadBasicInfo() {
        return cartHeadBasicInfo;
    }

    /**
     * Goods lines of the settlement. Null unless the response fills it, so check before iterating.
     */
    public List<CartGoodsBean> getCmmdtyInfoItems() {
        return cmmdtyInfoItems;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
