/*
 * Sends the address-delete action with the same two parameters as DeleteAddressRequest. It builds
 * them with the project's pair class and keeps the id in a public field.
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

public class DeleteConsigneeRequest extends JSONRequest implements
		IStrutsAction {
	/**
	 * The field is public as well as set by setParams. Whichever write comes last before
	 * getPostParams decides the addressId that is sent.
	 */
	public String addressId;
	public DeleteConsigneeRequest(IHttpListener listener) {
		super(listener);
	}

	
	public void setParams(String addressId) {
		this.addressId = addressId;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppAddressDelete";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		// The id is sent unchecked, so it is null if nothing has set it.
		nvps.add(new SuningNameValuePair("addressId", addressId));
		return nvps;
	}

}
