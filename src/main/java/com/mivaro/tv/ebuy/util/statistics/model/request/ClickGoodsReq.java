/*
 * Request body for a batch of goods clicks: the shared general parameters plus a list of
 * ClickGoods entries.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

import com.mivaro.tv.ebuy.model.ClickGoods;

import java.util.List;

/**
 * @ 类 名: [ClickGoodsReq]
 * @ 功能描述:点击商品列表
 */
public class ClickGoodsReq {
	private GeneralReq general; // 通用请求参数
	private List<ClickGoods> clicklist; // 商品列表

	public List<ClickGoods> getClicklist() {
		return clicklist;
	}

	public GeneralReq getGeneral() {
		return general;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show in the request.
	 */
	public void setClicklist(List<ClickGoods> clicklist) {
		this.clicklist = clicklist;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

}
