/*
 * Builds a paged promotion product list request for one activity. Callers store the activity id
 * and paging values with setParams, and getPostParams later turns them into POST pairs next to a
 * fixed storeId. The prefix comes from the http_prefix field of the SuningEBuyConfig singleton.
 */
package com.mivaro.tv.ebuy.net.request.json.home;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HomeAdProductListRequest extends JSONRequest implements IStrutsAction {

	private int pageNum;
	private int pageSize;
	private String adId;
	
	public HomeAdProductListRequest(IHttpListener listener) {
		super(listener);
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobilePromPrdListView";
	}
	
	/**
	 * Call this before getPostParams. Without it the activityId pair is built with null and both
	 * page fields stay at 0.
	 */
	public void setParams(String adId,int pageNum,int pageSize){
		this.adId = adId;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	public List<NameValuePair> getPostParams() {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));

		
		nvps.add(new SuningNameValuePair("activityId", adId));
		// The integers become text by concatenation, so page 2 with a size of 20 sends "2" and
		// "20".
		nvps.add(new SuningNameValuePair("pageNumber", pageNum + ""));
		nvps.add(new SuningNameValuePair("pageSize", pageSize + ""));
		return nvps;
	}
}
