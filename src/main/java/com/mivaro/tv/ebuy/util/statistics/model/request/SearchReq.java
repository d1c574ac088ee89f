/*
 * Request body that batches SearchListReq records under one set of general request parameters.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

import java.util.List;

/**
 * @ 类 名: [SearchReq]
 * @ 功能描述:搜索请求
 */
public class SearchReq {
	private GeneralReq general; // 通用请求参数
	private List<SearchListReq> searchlist; // 搜索类别 列表

	public GeneralReq getGeneral() {
		return general;
	}

	public List<SearchListReq> getSearchlist() {
		return searchlist;
	}

	public void setGeneral(GeneralReq general) {
		this.general = general;
	}

	/**
	 * The list is stored by reference, so later changes by the caller show in the request.
	 */
	public void setSearchlist(List<SearchListReq> searchlist) {
		this.searchlist = searchlist;
	}

}
