package com.mivaro.tv.ebuy.cart_model;

/**
 * 优惠券使用信息
 */
public class Cart2_CouponUseInfo {

}
