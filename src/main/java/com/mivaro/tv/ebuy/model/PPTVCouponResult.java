package com.mivaro.tv.ebuy.model;

/**
 * PPTV 领券返回
 */
public class PPTVCouponResult {

}
