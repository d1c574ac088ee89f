/*
 * One page-view entry carried inside ScanReq. It holds page name, first-visit flag, show and close
 * times as strings, browse duration in seconds, and group id, goods name and goods number.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：用户浏览列表类
 */
public class PageViewReq {

	private String closetime; // 退出页面时间
	private String duration; // 浏览时间(单位：秒)
	private String groupId; // 群Id
	private String goodsName; // 商品名称
	private String goodsNumber; // 商品货号
	private String isfirst; // 页面是否第一次访问
	private String pagename; // 当前页面名称
	private String showtime; // 进入页面时间

	public String getClosetime() {
		return closetime;
	}

	public String getDuration() {
		return duration;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsNumber() {
		return goodsNumber;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getIsfirst() {
		return isfirst;
	}

	public String getPagename() {
		return pagename;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setClosetime(String closetime) {
		this.closetime = closetime;
	}

	/**
	 * Takes milliseconds but stores whole seconds as a string, so the getter returns a different
	 * type and unit. For example, 1500 gives "1", and -1500 gives "-1" because integer division
	 * truncates toward zero.
	 */
	public void setDuration(long duration) {
		this.duration = String.valueOf(duration / 1000);
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setIsfirst(String isfirst) {
		this.isfirst = isfirst;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}
}
