/*
 * Asks for the featured recommended products. An optional type set through setParams is sent with
 * fixed storeId and terminal values. When no type was set, getPostParams falls back to a default
 * type so the body still carries one.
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

/**
 * 重点推荐商品
 */
public class ProductsRecommendRequest extends JSONRequest implements IStrutsAction {

	private String mRecommenType;
	
	public ProductsRecommendRequest(IHttpListener listener) {
		super(listener);
	}

	public void setParams(String recommenType) {
		mRecommenType = recommenType;
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAdvertiseEightView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("terminal", "2"));
		// Only null selects the default. With no setParams call the type is "4002", while an empty
		// string set by the caller is sent as it is.
		if (mRecommenType != null) {
			nvps.add(new SuningNameValuePair("type", mRecommenType));
		} else {
			nvps.add(new SuningNameValuePair("type", "4002"));
		}
		return nvps;
	}
}
