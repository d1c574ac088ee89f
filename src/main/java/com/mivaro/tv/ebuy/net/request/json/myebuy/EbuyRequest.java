/*
 * A general request whose action name and POST parameters come from the caller through setAction
 * and setParamsList. Only the prefix is fixed, taken from the http_prefix of SuningEBuyConfig.
 */
package com.mivaro.tv.ebuy.net.request.json.myebuy;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class EbuyRequest extends JSONRequest {
	
	private String action = null;
	private List<NameValuePair> paramsList = null;
	
	public EbuyRequest(IHttpListener listener) {
		super(listener);
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public void setParamsList(List<NameValuePair> list) {
		this.paramsList = list;
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return action;
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		// Returns the stored list itself, so any change the caller makes to it after setParamsList
		// shows up here. It is null until set.
		return paramsList;
	}

}
