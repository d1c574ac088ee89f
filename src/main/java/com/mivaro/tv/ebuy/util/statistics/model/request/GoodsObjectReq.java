/*
 * Holds the commodity-related object part of a statistics request as five string fields. Each
 * field is read and written through a plain getter and setter with no validation, so any field
 * stays null until it is set.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * 统计接口数据object部分（与commodity 相关）
 *
 */
public class GoodsObjectReq {

	private String city;// 城市
	private String duration;// 时长
	private String goodsid;// 商品编号
	private String outofstack;// 是否跨栈
	private String sourcepage;// 原链接

	public String getCity() {
		return city;
	}

	public String getDuration() {
		return duration;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public String getOutofstack() {
		return outofstack;
	}

	public String getSourcepage() {
		return sourcepage;
	}
	
	
	/**
	 * Setters store the given reference as is and accept null or empty strings.
	 */
	public void setCity(String city) {
		this.city = city;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public void setOutofstack(String outofstack) {
		this.outofstack = outofstack;
	}

	public void setSourcepage(String sourcepage) {
		this.sourcepage = sourcepage;
	}

}
