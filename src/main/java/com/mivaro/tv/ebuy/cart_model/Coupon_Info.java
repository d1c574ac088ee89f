/*
 * Groups the fields of one coupon record: two Double money fields, many text fields for names,
 * codes, flags and validity bounds, and two nested lists. Every getter returns its field as stored
 * and every setter overwrites it without checks. Fields stay null until set, and the two lists are
 * shared with whoever passed them in rather than copied.
 */
package com.mivaro.tv.ebuy.cart_model;

import java.util.List;

public class Coupon_Info {
	/**
	 * amount and balance are boxed Double, so either may be null; unboxing one into a double
	 * without a null check throws a NullPointerException.
	 */
	private Double amount;
	private Double balance;
	private String couponKind;
	private String couponName;
	private String couponNum;
	private String couponRule;
	private String couponSource;
	private String couponType;
	private String coupontmpId;
	/**
	 * distanceValue is a String, not a number, so a caller doing arithmetic must parse it and
	 * handle text that does not parse.
	 */
	private String distanceValue;
	/**
	 * exclusionFlag, isPlatform and usefulFlag are Strings rather than booleans; this class
	 * assigns no meaning to their values and accepts any text.
	 */
	private String exclusionFlag;
	/**
	 * Stored by reference: later changes to the caller's list show through getFusionCouponList,
	 * and the field is null, not an empty list, until a setter runs.
	 */
	private List<Coupon_FusionCoupon> fusionCouponList;
	private String isPlatform;
	private String longDesc;
	private String oldCouponType;
	private String reasonDesc;
	private String shopCode;
	private String shopName;
	private String status;
	private List<Coupon_UseCouponCommodityInfo> useCouponCommodityList;
	private String usefulFlag;
	/**
	 * validityBeginning and validityEnding are unparsed text; this class neither parses them nor
	 * checks that the beginning comes before the ending.
	 */
	private String validityBeginning;
	private String validityEnding;

	public Double getAmount() {
		return amount;
	}

	public Double getBalance() {
		return balance;
	}

	public String getCouponKind() {
		return couponKind;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getCouponNum() {
		return couponNum;
	}

	public String getCouponRule() {
		return couponRule;
	}

	public String getCouponSource() {
		return couponSource;
	}

	public String getCouponType() {
		return couponType;
	}

	public String getCoupontmpId() {
		return coupontmpId;
	}

	public String getDistanceValue() {
		return distanceValue;
	}

	public String getExclusionFlag() {
		return exclusionFlag;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * object's contents too.
	 */
	public List<Coupon_FusionCoupon> getFusionCouponList() {
		return fusionCouponList;
	}

	public String getIsPlatform() {
		return isPlatform;
	}

	public String getLongDesc() {
		return longDesc;
	}

	public String getOldCouponType() {
		return oldCouponType;
	}

	public String getReasonDesc() {
		return reasonDesc;
	}

	public String getShopCode() {
		return shopCode;
	}

	public String getShopName() {
		return shopName;
	}

	public String getStatus() {
		return status;
	}

	public List<Coupon_UseCouponCommodityInfo> getUseCouponCommodityList() {
		return useCouponCommodityList;
	}

	public String getUsefulFlag() {
		return usefulFlag;
	}

	public String getValidityBeginning() {
		return validityBeginning;
	}

	public String getValidityEnding() {
		return validityEnding;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public void setCouponKind(String couponKind) {
		this.couponKind = couponKind;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}

	public void setCouponRule(String couponRule) {
		this.couponRule = couponRule;
	}

	public void setCouponSource(String couponSource) {
		this.couponSource = couponSource;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public void setCoupontmpId(String coupontmpId) {
		this.coupontmpId = coupontmpId;
	}

	public void setDistanceValue(String distanceValue) {
		this.distanceValue = distanceValue;
	}

	public void setExclusionFlag(String exclusionFlag) {
		this.exclusionFlag = exclusionFlag;
	}

	public void setFusionCouponList(List<Coupon_FusionCoupon> fusionCouponList) {
		this.fusionCouponList = fusionCouponList;
	}

	public void setIsPlatform(String isPlatform) {
		this.isPlatform = isPlatform;
	}

	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	public void setOldCouponType(String oldCouponType) {
		this.oldCouponType = oldCouponType;
	}

	public void setReasonDesc(String reasonDesc) {
		this.reasonDesc = reasonDesc;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Keeps the given list as is, null included; no copy is taken.
	 */
	public void setUseCouponCommodityList(
			List<Coupon_UseCouponCommodityInfo> useCouponCommodityList) {
		this.useCouponCommodityList = useCouponCommodityList;
	}

	public void setUsefulFlag(String usefulFlag) {
		this.usefulFlag = usefulFlag;
	}

	public void setValidityBeginning(String validityBeginning) {
		this.validityBeginning = validityBeginning;
	}

	public void setValidityEnding(String validityEnding) {
		this.validityEnding = validityEnding;
	}

}
