/*
 * Submits an order through the HTTPS prefix using values read from an Android Intent's extras.
 * catalogId and storeId are fixed. The caller must pass the Intent to setParams(Intent) before
 * getPostParams runs, because that method reads the Bundle directly. This request also overrides
 * the timeout duration.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfirmOrderRequest extends JSONRequest implements IStrutsAction {

	private String mJsonString;
	private Intent mIntent;

	public ConfirmOrderRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	protected int getTimeOutDuration() {
		return 60 * 1000;
	}

	public void setParams(String jsonString) {
		mJsonString = jsonString;
	}

	public void setParams(Intent data) {
		mIntent = data;
		
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileSubmitOrder";
	}

	@Override
	public List<NameValuePair> getPostParams() {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("catalogId", "10051"));
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));

		// If no Intent was set, this line throws a NullPointerException. getExtras returns null
		// when the Intent carries no extras, which then fails on the first getString call.
		Bundle bundle = mIntent.getExtras();
		// Each Bundle key matches its parameter name. A key missing from the bundle makes
		// getString return null, so that pair is sent with a null value.
		nameValuePairs.add(new BasicNameValuePair("shipModeId", bundle
				.getString("shipModeId")));
		nameValuePairs.add(new BasicNameValuePair("addressId", bundle
				.getString("addressId")));
		nameValuePairs.add(new BasicNameValuePair("taxTitle", bundle
				.getString("taxTitle")));
		nameValuePairs.add(new BasicNameValuePair("siteId", bundle
				.getString("siteId")));
		nameValuePairs.add(new BasicNameValuePair("receiveName", bundle
				.getString("receiveName")));
		nameValuePairs.add(new BasicNameValuePair("cellphone", bundle
				.getString("cellphone")));
		nameValuePairs.add(new BasicNameValuePair("useCoupon", bundle
				.getString("useCoupon")));
		nameValuePairs.add(new BasicNameValuePair("couponInfo", bundle
				.getString("couponInfo")));

		return nameValuePairs;
	}

}
