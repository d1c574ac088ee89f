package com.mivaro.tv.ebuy.cart_model;

/**
 * 不可用的支付方式
 */
public class Cart2_QueryPayTypeRespUnAvailPayType {

}
