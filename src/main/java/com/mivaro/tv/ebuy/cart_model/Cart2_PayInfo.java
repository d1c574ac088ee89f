package com.mivaro.tv.ebuy.cart_model;

/**
 * 支付方式信息
 */
public class Cart2_PayInfo {

}
