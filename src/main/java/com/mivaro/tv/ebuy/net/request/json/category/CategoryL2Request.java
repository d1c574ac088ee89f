/*
 * Builds a JSON request for the SNmobileSecMenuView action for one category code. setParams
 * supplies the category code and setCategoryId can replace the catalog id. Both values are read
 * only when getPostParams builds the body, so the setters may run in either order, as long as they
 * run before the request is sent.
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

public class CategoryL2Request extends JSONRequest implements IStrutsAction {
	private String mCategoryCode;
	/**
	 * Used as the catalogId value when setCategoryId is never called.
	 */
	private String mCategoryId = "10051";

	public CategoryL2Request(IHttpListener caller) {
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
		return "SNmobileSecMenuView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogId", mCategoryId));
		nvps.add(new SuningNameValuePair("categoryCode", mCategoryCode));

		return nvps;
	}

	public void setCategoryId(String categoryId) {
		this.mCategoryId = categoryId;
	}
}
