package com.mivaro.tv.ebuy.cart_model;

/**
 * 优惠对应的商品行
 */
public class Cart2_CmmdtyLineInfo {

}
