/*
 * Deletes one saved address by id through the HTTPS prefix. setParams stores the id, and
 * getPostParams sends it with a fixed storeId.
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

public class DeleteAddressRequest extends JSONRequest implements IStrutsAction {

	private String mAddressId;
	
	public DeleteAddressRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppAddressDelete";
	}

	public void setParams(String addressId) {
		// There is no null check, so a null id is sent as the addressId value.
		mAddressId = addressId;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		
		// A new list is built on each call, using HttpClient's BasicNameValuePair.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		nameValuePairs.add(new BasicNameValuePair("addressId", mAddressId));
		return nameValuePairs;
	}

}
