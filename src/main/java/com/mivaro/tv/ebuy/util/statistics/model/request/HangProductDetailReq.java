/*
 * Request body that names a single goods item by goodsid, alongside the general request
 * parameters.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：产品上架后点击量
 */
public class HangProductDetailReq {

	private GeneralReq general;
	private String goodsid;

	public GeneralReq getGeneral() {
		return general;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

}
