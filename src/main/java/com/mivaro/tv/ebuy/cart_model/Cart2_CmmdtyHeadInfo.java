package com.mivaro.tv.ebuy.cart_model;

/**
 * 商品组头信息
 */
public class Cart2_CmmdtyHeadInfo {

}
