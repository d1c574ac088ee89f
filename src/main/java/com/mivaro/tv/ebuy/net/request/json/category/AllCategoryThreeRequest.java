/*
 * Builds a JSON request for the SNMobileAllThirdCategoryListView action, sent under the shared
 * config's http_prefix. The request takes no input, so every call to getPostParams produces the
 * same body, with fixed storeId and catalogIds values.
 */
package com.mivaro.tv.ebuy.net.request.json.category;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AllCategoryThreeRequest extends JSONRequest implements IStrutsAction {

	public AllCategoryThreeRequest(IHttpListener caller) {
		super(caller);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileAllThirdCategoryListView";
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on each call, so a caller can change the returned list without
		// affecting later requests.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogIds", "10051-22001"));

		return nvps;
	}

}
