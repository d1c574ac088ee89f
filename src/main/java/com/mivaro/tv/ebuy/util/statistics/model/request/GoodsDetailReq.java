/*
 * Request body for one goods-detail view. GoodsDetailStats.GoodsDetailTask fills it from the
 * values passed to report, plus general request parameters. The same object is what gets saved to
 * BiExceptionStore when the report fails.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：商品详情请求类
 */
public class GoodsDetailReq {

	/**
	 * Set last by the task, after the six string fields, from prepareGeneralReq.
	 */
	private GeneralReq general;
	private String goodsid;
	private String sourcepage;
	private String outofstack;
	private String city;
	private String duration;
	/** 商品名 */
	private String goodname;

	public String getCity() {
		return city;
	}

	public String getDuration() {
		return duration;
	}

	public GeneralReq getGeneral() {
		return general;
	}

	public String getGoodname() {
		return goodname;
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

	public void setCity(String city) {
		this.city = city;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setGoodname(String goodname) {
		this.goodname = goodname;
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
