package com.mivaro.tv.ebuy.cart_model;

/**
 * 门店信息
 */
public class Cart2_ShopInfo {

}
