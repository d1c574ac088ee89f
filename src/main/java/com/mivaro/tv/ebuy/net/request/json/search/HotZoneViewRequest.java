/*
 * Fetches an ad's inner content through the http_test prefix of the shared config. It is keyed by
 * an ad id and a city code, which callers must set through setParams before the request is built.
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

public class HotZoneViewRequest extends JSONRequest implements IStrutsAction {
	
	private String mId;
	private String mCityCode;

	public HotZoneViewRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_test;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAdInnerContentView";
	}

	/**
	 * Both values are stored exactly as given, with no null defaults, so a null id or city code
	 * reaches getPostParams unchanged.
	 */
	public void setParams(String id, String cityCode) {
		mId = id;
		mCityCode = cityCode;
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		// The parameter names differ from the setter's: the id goes out as adId and the city code
		// as cityId.
		nvps.add(new SuningNameValuePair("adId", mId));
		nvps.add(new SuningNameValuePair("cityId", mCityCode));
		return nvps;
	}
	
}
