/*
 * Requests the address view action over http_prefix. It needs no setup, because getPostParams
 * sends only the fixed storeId, using the project's own pair type instead of BasicNameValuePair.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class GetConfigneeRequest extends JSONRequest implements IStrutsAction {

	public GetConfigneeRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppAddressView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on each call, so a caller can change the returned list without
		// affecting later calls.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		return nvps;
	}
}
