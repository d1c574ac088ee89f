package com.mivaro.tv.ebuy.cart_model;

/**
 * 优惠对应的商品行
 */
public class Cart1_CmmdtyLineInfo {

    /**
     * Identifies the goods line a discount belongs to. Null unless the response fills it.
     */
    private String itemNo;

    public String getItemNo() {
        return itemNo;
    }
}
