/*
 * Builds a JSON request for the SNMTMobileQueryPrice action. It sends a mobile number and a fill
 * amount along with fixed store and partner values, over the https prefix. Both values come from
 * setParams and are trimmed in getPostParams, so both must be non-null before the request is sent.
 */
package com.mivaro.tv.ebuy.net.request.json.category;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReduceRequest extends JSONRequest {
	private String  mPhoneNumber;
	private String  mFillMoney;
	public GetReduceRequest(IHttpListener caller) {
		super(caller);
	}
	public void setParams(String phoneNumber,String fillmoney) {
		this.mPhoneNumber=phoneNumber;
		this.mFillMoney=fillmoney;
	}
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNMTMobileQueryPrice";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		 nameValuePairs.add(new BasicNameValuePair("partner", "SN_ANDROIDTV"));  
		nameValuePairs.add(new BasicNameValuePair("mobileNum", mPhoneNumber.trim()));
		// A null amount throws NullPointerException at trim. The amount is passed on as text and
		// is not parsed or checked here.
		nameValuePairs.add(new BasicNameValuePair("fillMoney", mFillMoney.trim()));
		return nameValuePairs;
	}

}
