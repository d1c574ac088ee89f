/*
 * Holds one free coupon, filled partly from a JSON object and partly through setters.
 */
package com.mivaro.tv.ebuy.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeCoupon {
	/**
	 * Face value kept as a string; parse it before any arithmetic.
	 */
	private String parValue;
	private String couponDes;
	private String shopName;
	private String couponTmpName;
	private String freeCouponId;
	private String activitySecretKey;
	private String couponTmpId;
	private String field1;// 适合商品 1，分类 2，商品组 3,品牌4，供应商 9,订单 10
	private String sourseType;// 限制类型 3 为门店送的天猫券
	/**
	 * Stored as text, so ordering coupons by sort as text puts "10" before "9".
	 */
	private String sort;
	private String encodeFreeCouponId;// 优惠券ID，不编码

	/**
	 * A null coupon leaves every field null; otherwise only parValue, couponDes, shopName,
	 * couponTmpName, freeCouponId and activitySecretKey are read, each only when its key exists.
	 * couponTmpId, field1, sourseType, sort and encodeFreeCouponId come only from setters.
	 * Example: {"parValue":"10","shopName":"A"} sets those two fields and leaves the rest null.
	 */
	public FreeCoupon(JSONObject coupon) throws JSONException {
		if (coupon != null && coupon.has("parValue"))
			parValue = coupon.getString("parValue");
		if (coupon != null && coupon.has("couponDes"))
			couponDes = coupon.getString("couponDes");
		if (coupon != null && coupon.has("shopName"))
			shopName = coupon.getString("shopName");
		if (coupon != null && coupon.has("couponTmpName"))
			couponTmpName = coupon.getString("couponTmpName");
		if (coupon != null && coupon.has("freeCouponId"))
			freeCouponId = coupon.getString("freeCouponId");
		if (coupon != null && coupon.has("activitySecretKey"))
			activitySecretKey = coupon.getString("activitySecretKey");
	}

	public String getActivitySecretKey() {
		return activitySecretKey;
	}

	public String getCouponDes() {
		return couponDes;
	}

	public String getCouponTmpId() {
		return couponTmpId;
	}

	public String getCouponTmpName() {
		return couponTmpName;
	}

	public String getEncodeFreeCouponId() {
		return encodeFreeCouponId;
	}

	public String getField1() {
		return field1;
	}

	public String getFreeCouponId() {
		return freeCouponId;
	}

	public String getParValue() {
		return parValue;
	}

	public String getShopName() {
		return shopName;
	}

	public String getSort() {
		return sort;
	}

	public String getSourseType() {
		return sourseType;
	}

	public void setActivitySecretKey(String activitySecretKey) {
		this.activitySecretKey = activitySecretKey;
	}

	public void setCouponDes(String couponDes) {
		this.couponDes = couponDes;
	}

	public void setCouponTmpId(String couponTmpId) {
		this.couponTmpId = couponTmpId;
	}

	public void setCouponTmpName(String couponTmpName) {
		this.couponTmpName = couponTmpName;
	}

	public void setEncodeFreeCouponId(String encodeFreeCouponId) {
		this.encodeFreeCouponId = encodeFreeCouponId;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public void setFreeCouponId(String freeCouponId) {
		this.freeCouponId = freeCouponId;
	}

	public void setParValue(String parValue) {
		this.parValue = parValue;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSourseType(String sourseType) {
		this.sourseType = sourseType;
	}

}
