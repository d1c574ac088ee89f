/*
 * Asks the search host, at the searchFinalUrl prefix, for words associated with a typed keyword,
 * using a jsonp action path that ends in "?". setParams must run before getPostParams, because it
 * is the only place the keyword field gets a value.
 */
package com.mivaro.tv.ebuy.net.request.json.search;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SearchByRelativeWordsRequest extends JSONRequest implements IStrutsAction {

	private String mKeyword;
	private String mType;
	
	public SearchByRelativeWordsRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().searchFinalUrl;
	}

	@Override
	public String getAction() {
		return "emall/mobile/mobileAssocialWords.jsonp?";
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		try {
			// If setParams was never called, mKeyword is null and getBytes throws a
			// NullPointerException. If the encoding exception is caught instead, it is only
			// printed, the keyword pair is left out and core is still added.
			nvps.add(new SuningNameValuePair("keyword", new String(mKeyword.getBytes("UTF-8"), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		nvps.add(new SuningNameValuePair("core", mType));
		return nvps;
	}

	public void setParams(String keyword, String type) {
		// Null arguments become empty strings, so neither keyword nor core is ever sent as null
		// once setParams has run.
		mKeyword = (keyword == null) ? "" : keyword;
		mType = (type == null) ? "" : type;
	}
}
