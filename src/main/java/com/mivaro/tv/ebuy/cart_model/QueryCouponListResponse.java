package com.mivaro.tv.ebuy.cart_model;

/**
 * 查询可用优惠券返回
 */
public class QueryCouponListResponse extends CouponListResponseBean {

}
