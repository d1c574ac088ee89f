package com.mivaro.tv.ebuy.cart_model;

/**
 * 卡使用信息
 */
public class Cart2_CardUserInfo {

}
