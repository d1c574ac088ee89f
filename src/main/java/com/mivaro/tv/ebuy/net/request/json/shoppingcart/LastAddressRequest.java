/*
 * Requests the last shipping info over http_prefix with no setup. getPostParams always returns the
 * same three fixed pairs: storeId, catalogId, and fromStep set to another action's name.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LastAddressRequest extends JSONRequest implements IStrutsAction {

	public LastAddressRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileLastShipInfoView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();

		mNameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		mNameValuePairs.add(new BasicNameValuePair("catalogId",
				"10051"));
		// fromStep holds that action name as a plain string literal, so nothing ties it to the
		// action it names.
		mNameValuePairs.add(new BasicNameValuePair("fromStep",
				"SNEasilyBuyAddressView"));
		return mNameValuePairs;
	}
}
