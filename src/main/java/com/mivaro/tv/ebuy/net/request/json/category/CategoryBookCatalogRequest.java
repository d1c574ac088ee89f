/*
 * Builds a JSON request for the SNmobileThirdMenuView action that asks about one category code
 * under a fixed catalogId. Call setParams before the request is sent, because the code is read
 * only when getPostParams builds the body.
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

public class CategoryBookCatalogRequest extends JSONRequest implements IStrutsAction {
	/**
	 * Stays null until setParams runs, and nothing here checks it before it is added as the
	 * categoryCode value.
	 */
	private String mCategoryCode;

	public CategoryBookCatalogRequest(IHttpListener caller) {
		super(caller);
	}

	public void setParams(String categoryCode) {
		mCategoryCode = categoryCode;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNmobileThirdMenuView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogId", "22001"));
		nvps.add(new SuningNameValuePair("categoryCode", mCategoryCode));

		return nvps;
	}
}
