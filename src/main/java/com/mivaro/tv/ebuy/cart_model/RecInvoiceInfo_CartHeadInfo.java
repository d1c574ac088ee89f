/*
 * Bean holding a cart2No, a customerNo and an isSuccess value through plain getters and setters.
 * isSuccess is a String rather than a boolean, so callers must compare its text.
 */
package com.mivaro.tv.ebuy.cart_model;

/** 查询发票功能 response */

public class RecInvoiceInfo_CartHeadInfo {
 private String cart2No;
 private String customerNo;
 private String isSuccess;

 public String getCart2No() {
  return cart2No;
 }

 public String getCustomerNo() {
  return customerNo;
 }

 public String getIsSuccess() {
  return isSuccess;
 }

 public void setCart2No(String cart2No) {
  this.cart2No = cart2No;
 }

 public void setCustomerNo(String customerNo) {
  this.customerNo = customerNo;
 }

 public void setIsSuccess(String isSuccess) {
  this.isSuccess = isSuccess;
 }
}
