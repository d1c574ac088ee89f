/*
 * Builds a JSON request for the SNMTMobileQueryNuminfo action that sends one mobile number, using
 * the https_test prefix from the shared config. setParams must run first with a non-null number,
 * because getPostParams trims it.
 */
package com.mivaro.tv.ebuy.net.request.json.category;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetOperatorRequest extends JSONRequest {
	private String  mPhoneNumber;
	
	public GetOperatorRequest(IHttpListener caller) {
		super(caller);
	}
	public void setParams(String phoneNumber) {
		this.mPhoneNumber=phoneNumber;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_test;
	}

	@Override
	public String getAction() {
		return "SNMTMobileQueryNuminfo";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		nameValuePairs.add(new BasicNameValuePair("partner", "SN_ANDROIDTV"));
		// Surrounding whitespace is dropped, so " 123 " is sent as "123". A null number throws
		// NullPointerException here.
		nameValuePairs.add(new BasicNameValuePair("mobileNum", mPhoneNumber.trim()));
		
		
		return nameValuePairs;
	}
}
