/*
 * Plain holder for a coupon list together with a code and desc string. It has only getters and
 * setters, with no checks, so couponList stays null until it is set.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/** 显示优惠券的信息 */

public class CouponListResponseBean {

 private List<Coupon_Info> couponList;// 优惠券信息
 private String code;
 private String desc;


 public List<Coupon_Info> getCouponList() {
  return couponList;
 }

 public String getCode() {
  return code;
 }

 public String getDesc() {
  return desc;
 }

 public void setCouponList(List<Coupon_Info> couponList) {
  this.couponList = couponList;
 }

 public void setCode(String code) {
  this.code = code;
 }

 public void setDesc(String desc) {
  this.desc = desc;
 }
}
