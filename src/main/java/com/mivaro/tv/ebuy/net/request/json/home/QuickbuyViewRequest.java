/*
 * Asks for the quick-buy view. The body takes no caller data: getPostParams always returns a flag
 * of "0" and the fixed storeId, and the prefix is the http_prefix from the SuningEBuyConfig
 * singleton.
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

public class QuickbuyViewRequest extends JSONRequest implements
		IStrutsAction {
	private String mFlag = "ok";
	public QuickbuyViewRequest(IHttpListener listener) {
		super(listener);
	}
	
	public QuickbuyViewRequest(IHttpListener listener, String flag) {
		super(listener);
		this.mFlag = flag;
	}
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneQuickBuyViewNew";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The pairs go into a fresh list in a fixed order on each call, with the flag first.
		nvps.add(new SuningNameValuePair("flag", "0"));
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		return nvps;
	}
}
