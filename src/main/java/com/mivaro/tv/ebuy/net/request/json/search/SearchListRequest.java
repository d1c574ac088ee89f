/*
 * Builds a product search on the search host. setParams takes the optional filters and replaces
 * any null one with a default. getPostParams sends them under short names after a fixed storeId.
 * Every field stays null until setParams runs, so it must be called before the request is built.
 */
package com.mivaro.tv.ebuy.net.request.json.search;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SearchListRequest extends JSONRequest implements IStrutsAction{

	private String mSearchType;
	private String mKeyWord;
	private String mIfHavaGoods;
	private String mCategoryId;
	private String mCityId;
	private String mCondition;
	private String mPageSize;
	private String mSortType;
	private String mPage;
	private String bi;
	
	public SearchListRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.searchFinalUrl;
	}

	@Override
	public String getAction() {
		return "emall/mobile/mobileSearch.jsonp?";
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		// Pairs are added in a different order from the setParams arguments. Each value is mapped
		// by name: for example, mPage goes out as cp, mPageSize as ps and mCategoryId as ci.
		nvps.add(new SuningNameValuePair("set", mSearchType));
		nvps.add(new SuningNameValuePair("iv", mIfHavaGoods));
		nvps.add(new SuningNameValuePair("keyword", mKeyWord));
		nvps.add(new SuningNameValuePair("cityId", mCityId));
		nvps.add(new SuningNameValuePair("ci", mCategoryId));
		nvps.add(new SuningNameValuePair("cp", mPage));
		nvps.add(new SuningNameValuePair("ps", mPageSize));
		nvps.add(new SuningNameValuePair("st", mSortType));
		nvps.add(new SuningNameValuePair("cf", mCondition));
		return nvps;
	}

	/**
	 * Example: setParams(null, "tv", null, null, null, null, null, null, null, null) gives set=5,
	 * keyword=tv, iv=-1, cityId=9173, cp=1, ps=20 and st=0, with ci and cf empty.
	 */
	public void setParams(String searchType, String keyword, String ifHavaGoods, String city, String page, String category, String condition, String pageSize, String sortType, String mBt) {
		mPage = (page == null) ? "1" : page;
		mSearchType = (searchType == null) ? "5" : searchType;
		mKeyWord = (keyword == null) ? "" : keyword;
		mIfHavaGoods = (ifHavaGoods == null) ? "-1" : ifHavaGoods;
		mCategoryId = (category == null) ? "" : category;
		mCityId = (city == null) ? "9173" : city;
		mCondition = (condition == null) ? "" : condition;
		mPageSize = (pageSize == null) ? "20" : pageSize;
		mSortType = (sortType == null) ? "0" : sortType;
		bi =  (mBt == null) ? "" : mBt;
	}
}
