/*
 * Response wrapper that pairs an esbFlag, a code and a desc string with an esbData payload of type
 * Phone_RecAllianceResponse. Its accessors only read and write the fields, so every field is null
 * until set.
 */
package com.mivaro.tv.ebuy.cart_model;

/** 获取手机号码，判断用户是否是会员接口 */

public class PhoneMember_SaveDto {
 private String esbFlag;
 private String code; // 返回码
 private String desc; // 描述
 private Phone_RecAllianceResponse  esbData; // 返回的数据Dto


 public String getEsbFlag() {
  return esbFlag;
 }
 public String getCode() {
  return code;
 }
 public String getDesc() {
  return desc;
 }
 public void setEsbFlag(String esbFlag) {
  this.esbFlag = esbFlag;
 }
 public void setCode(String code) {
  this.code = code;
 }
 public void setDesc(String desc) {
  this.desc = desc;
 }
 public Phone_RecAllianceResponse  getEsbData() {
  return esbData;
 }
 public void setEsbData(Phone_RecAllianceResponse  esbData) {
  this.esbData = esbData;
 }

}
