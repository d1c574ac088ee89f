/*
 * Builds the form that adds an item to a direct-purchase order. setParams stores an order string
 * from the caller, and getPostParams later sends it trimmed as "orderInfo", placed between fixed
 * catalog, language and store values. The prefix is the config singleton's https_prefix, and the
 * time-out is raised to 1000 × 60.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 直接购买订单插入商品
 */
public class EasilyBuyOrderRequest extends JSONRequest implements IStrutsAction {
	/**
	 * Raw order text from setParams. It must be set before getPostParams runs, because trim() on
	 * null throws a NullPointerException.
	 */
	private String mJsonString;

	public EasilyBuyOrderRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	protected int getTimeOutDuration() {
		return 1000 * 60;
	}

	public void setParams(String s) {
		mJsonString = s;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppOrderItemAdd";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		mNameValuePairs
				.add(new BasicNameValuePair("catalogId", "10051"));
		mNameValuePairs.add(new BasicNameValuePair("langId", "-7"));
		// The log shows the untrimmed value, so it can differ from what is sent by leading or
		// trailing whitespace.
		LogX.i("orderInfo---------->", mJsonString);
		mNameValuePairs.add(new BasicNameValuePair("orderInfo", mJsonString
				.trim()));
		mNameValuePairs.add(new BasicNameValuePair("storeId", "10052"));

		return mNameValuePairs;
	}
}
