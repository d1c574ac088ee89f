package com.mivaro.tv.ebuy.cart_model;

/**
 * 加入购物车返回
 */
public class AddCartResult {

    /**
     * The total quantity arrives as a string. Parse it before counting or comparing.
     */
    private String cartTotalQty;
    private String code;
    private String desc;
    private String tempCartId;

    public String getCartTotalQty() {
        return cartTotalQty;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTempCartId() {
        return tempCartId;
    }
}
