/*
 * Builds the request for the SNiPhoneEasilyBuyList action over the https prefix. Its parameters
 * are fixed, so no setter needs to be called before use.
 */
package com.mivaro.tv.ebuy.net.request.json.easilybuy;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QEasilyBuyRequest extends JSONRequest implements IStrutsAction {
    
	public QEasilyBuyRequest(IHttpListener listener){
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}
	
	@Override
	public String getAction() {
		return "SNiPhoneEasilyBuyList";
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		// Uses the plain Apache BasicNameValuePair rather than SuningNameValuePair. Every value is
		// constant, so each call returns the same three pairs: storeId, page number 1 and a page
		// size of 30.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		nameValuePairs.add(new BasicNameValuePair("pageNumber", "1"));
		nameValuePairs.add(new BasicNameValuePair("pageSize", "30"));
		return nameValuePairs;
	}

}
