package com.mivaro.tv.ebuy.cart_model;

/**
 * 合并购物车返回
 */
public class CombineResult {

    /**
     * Cart quantity after the merge, as a string. Unlike the other results, this one has no desc
     * field.
     */
    private String cartTotalQty;
    private String code;

    public String getCartTotalQty() {
        return cartTotalQty;
    }

    public String getCode() {
        return code;
    }
}
