/*
 * Requests the address view through the HTTPS prefix. It takes no caller parameters and sends only
 * storeId.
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

public class AddressQueryRequest extends JSONRequest implements IStrutsAction {

	public AddressQueryRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppAddressView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Uses HttpClient's BasicNameValuePair directly rather than the project's own pair class.
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		return nameValuePairs;
	}

}
