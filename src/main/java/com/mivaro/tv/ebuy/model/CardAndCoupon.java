package com.mivaro.tv.ebuy.model;

/**
 * 礼品卡或优惠券
 */
public class CardAndCoupon {

}
