/*
 * Request body that batches PageViewReq entries under one set of general request parameters. The
 * setter stores the given list itself, not a copy.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

import java.util.List;

/**
 * @ 功能描述：用户浏览请求类
 */
public class ScanReq {

	private GeneralReq general;
	private List<PageViewReq> pageview;

	public GeneralReq getGeneral() {
		return general;
	}

	public List<PageViewReq> getPageview() {
		return pageview;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	public void setPageview(List<PageViewReq> pageview) {
		this.pageview = pageview;
	}

}
