package com.mivaro.tv.ebuy.cart_model;

/**
 * 保存优惠券请求
 */
public class SaveCouponReqBean extends CouponSaveRequest {

}
