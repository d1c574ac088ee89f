/*
 * Asks for the group-purchase view. It overrides the JSONRequest hooks to return the http_test
 * prefix from the SuningEBuyConfig singleton, a fixed action name and a POST body that takes no
 * caller input.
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
 * 团购
 *
 */
public class GroupPurchaseViewRequest extends JSONRequest implements
		IStrutsAction {
	public GroupPurchaseViewRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_test;
	}

	@Override
	public String getAction() {
		return "SNiPhoneGroupPurchaseView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on every call, so each request gets its own copy of the fixed
		// storeId and flag values.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));	
		nvps.add(new SuningNameValuePair("flag", "1"));
		return nvps;
	}
}
