package com.mivaro.tv.ebuy.cart_model;

/**
 * 推荐配送信息里的商品
 */
public class RecDeliveryInfo_CmmdtyInfo {

}
