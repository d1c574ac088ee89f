/*
 * Builds the JSON request for the SNmobileTopMenu action. Its catalogIds value joins two ids with
 * a hyphen, so one request covers both, and the post body is the same on every call.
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

public class CategoryRequest extends JSONRequest implements IStrutsAction {

	public CategoryRequest(IHttpListener caller) {
		super(caller);
	}

	/**
	 * The arguments are not stored, so calling this does not change the request body.
	 */
	public void setParams(String logonId, String logonPassword) {
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNmobileTopMenu";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogIds", "22001-10051"));

		return nvps;
	}

}
