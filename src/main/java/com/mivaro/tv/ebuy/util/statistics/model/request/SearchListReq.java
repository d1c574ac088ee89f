/*
 * One search record: the keywords, the searched category id, the result and whether a filter was
 * clicked, all as strings. SearchReq sends a list of these.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

/**
 * @ 功能描述：搜索类别
 */
public class SearchListReq {

	private String isfilter; // 是否点击过滤
	private String searchid; // 产品类别
	private String searchresult; // 搜索结果
	private String searchwords; // 搜索关键字

	public String getIsfilter() {
		return isfilter;
	}

	public String getSearchid() {
		return searchid;
	}

	public String getSearchresult() {
		return searchresult;
	}

	public String getSearchwords() {
		return searchwords;
	}

	public void setIsfilter(String isfilter) {
		this.isfilter = isfilter;
	}

	public void setSearchid(String searchid) {
		this.searchid = searchid;
	}

	public void setSearchresult(String searchresult) {
		this.searchresult = searchresult;
	}

	public void setSearchwords(String searchwords) {
		this.searchwords = searchwords;
	}

}
