/*
 * Holds one promotion entry as a serializable bean of eight String fields, each read and written
 * by a plain getter and setter with no conversion. Amounts such as discountAmount, salesPrice and
 * startPrice stay text, so callers parse them and handle null themselves.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

/**
 * 促销信息
 */
public class PromotionBean implements Serializable {
	
	/**
	 * 促销类型
	 */
	private String activityTypeId;
	/**
	 * Kept as a raw String; nothing here turns it into a boolean, so callers compare the text
	 * themselves.
	 */
	private String activityFlag;
	/**
	 * 所属活动id
	 */
	private String activityId;
	/**
	 * 跳转链接
	 */
	private String activityLink;
	/**
	 * 活动信息
	 */
	private String activityDescription;
	/**
	 * 促销金额
	 */
	private String discountAmount;
	
	/**
	 * 标准售价	
	 */
	private String salesPrice;
	/**
	 * 梯度起始点
	 */
	private String startPrice;
	
	/**
	 * Accessors are plain field reads and writes, and each getter returns null for a field never
	 * set.
	 */
	public String getActivityDescription() {
		return activityDescription;
	}
	public String getActivityFlag() {
		return activityFlag;
	}
	public String getActivityId() {
		return activityId;
	}
	public String getActivityLink() {
		return activityLink;
	}
	public String getActivityTypeId() {
		return activityTypeId;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public String getSalesPrice() {
		return salesPrice;
	}
	public String getStartPrice() {
		return startPrice;
	}
	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}
	public void setActivityFlag(String activityFlag) {
		this.activityFlag = activityFlag;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setActivityLink(String activityLink) {
		this.activityLink = activityLink;
	}
	public void setActivityTypeId(String activityTypeId) {
		this.activityTypeId = activityTypeId;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}
	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}
}
