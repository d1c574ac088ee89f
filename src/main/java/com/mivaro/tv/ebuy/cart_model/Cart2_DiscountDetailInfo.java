package com.mivaro.tv.ebuy.cart_model;

/**
 * 优惠明细
 */
public class Cart2_DiscountDetailInfo {

}
