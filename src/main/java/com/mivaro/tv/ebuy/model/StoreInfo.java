/*
 * Carries one shop's details as nine text fields (speed and attitude ratings, grade, price, fare,
 * stock info, code and name), each with a getter and setter that store and return the value
 * unchanged.
 */
package com.mivaro.tv.ebuy.model;

public class StoreInfo {
	/**
	 * Speeds, attitude and grade are plain strings, so any score format from the source passes
	 * through with no range check.
	 */
	private String deliverSpeed;
	/**
	 * Fare and product price are text too and need parsing before any sum or comparison.
	 */
	private String fare;
	private String inventoryInfo;
	private String productPrice;
	private String sellerSpeed;
	private String serviceAttitude;
	/**
	 * ShopReview in StoreReviewList also carries a shopCode string.
	 */
	private String shopCode;
	private String shopGrade;
	private String shopName;

	public String getDeliverSpeed() {
		return this.deliverSpeed;
	}

	public String getFare() {
		return this.fare;
	}

	public String getInventoryInfo() {
		return this.inventoryInfo;
	}

	public String getProductPrice() {
		return this.productPrice;
	}

	public String getSellerSpeed() {
		return this.sellerSpeed;
	}

	public String getServiceAttitude() {
		return this.serviceAttitude;
	}

	public String getShopCode() {
		return this.shopCode;
	}

	public String getShopGrade() {
		return this.shopGrade;
	}

	public String getShopName() {
		return this.shopName;
	}

	public void setDeliverSpeed(String deliverSpeed) {
		this.deliverSpeed = deliverSpeed;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public void setInventoryInfo(String inventoryInfo) {
		this.inventoryInfo = inventoryInfo;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setSellerSpeed(String sellerSpeed) {
		this.sellerSpeed = sellerSpeed;
	}

	public void setServiceAttitude(String serviceAttitude) {
		this.serviceAttitude = serviceAttitude;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public void setShopGrade(String shopGrade) {
		this.shopGrade = shopGrade;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
