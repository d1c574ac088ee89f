package com.mivaro.tv.ebuy.cart_model;

/**
 * 配送信息
 */
public class Cart2_DeliveryInfo {

}
