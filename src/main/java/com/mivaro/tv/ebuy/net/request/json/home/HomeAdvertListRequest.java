/*
 * Asks for the home page league advert list for one area. setParams stores the area id, and
 * getPostParams sends it as areaId with a fixed storeId to the action under the http_prefix of
 * SuningEBuyConfig.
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

/**
 * 首页正文联盟广告
 *
 */
public class HomeAdvertListRequest extends JSONRequest implements
		IStrutsAction {

	private String areaID;

	public HomeAdvertListRequest(IHttpListener listener) {
		super(listener);
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNATV5LeagueEditionAdView";
	}
	
	/**
	 * Call this before getPostParams; without it the areaId pair is built with null.
	 */
	public void setParams(String areaID){
		this.areaID = areaID;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("areaId", areaID));
		return nvps;
	}
}
