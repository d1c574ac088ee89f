/*
 * Request bean that carries a Head, a cart2No, a cityCode and a list of CouponSave_UseInfo
 * entries. A caller fills it through the setters, which store each value as passed with no
 * validation or defaults.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

/** 优惠券信息request */

public class CouponSaveRequest {
 private Head head;
 private String cart2No;
 private String cityCode;
 private List<CouponSave_UseInfo> couponList;

 public String getCart2No() {
  return cart2No;
 }

 public String getCityCode() {
  return cityCode;
 }

 public List<CouponSave_UseInfo> getCouponList() {
  return couponList;
 }

 public Head getHead() {
  return head;
 }

 public void setCart2No(String cart2No) {
  this.cart2No = cart2No;
 }

 public void setCityCode(String cityCode) {
  this.cityCode = cityCode;
 }

 public void setCouponList(List<CouponSave_UseInfo> couponList) {
  this.couponList = couponList;
 }

 public void setHead(Head head) {
  this.head = head;
 }

}
