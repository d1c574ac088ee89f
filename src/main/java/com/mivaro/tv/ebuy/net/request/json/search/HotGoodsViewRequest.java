/*
 * Requests a fixed advertising view through the http_test prefix of the shared config. The class
 * holds no state, so each call to getPostParams returns a new list with the same three constant
 * values for storeId, terminal and type.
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

public class HotGoodsViewRequest extends JSONRequest implements IStrutsAction {

	public HotGoodsViewRequest(IHttpListener listener) {
		super(listener);
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_test;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAdvertiseEightView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is made on every call, so a caller that changes the returned list does not
		// affect later requests.
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("terminal", "2"));
		nvps.add(new SuningNameValuePair("type", "4003"));
		return nvps;
	}
}
