/*
 * Fetches the hot search keywords. The request takes no caller input: the prefix is the
 * http_prefix from SuningEBuyConfig, and the POST body always holds the same fixed storeId and
 * catalogId pair, rebuilt as a new list on every call.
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
 * 热门关键词
 */
public class HotKeyWordsRequest extends JSONRequest implements IStrutsAction {
	public HotKeyWordsRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneHotWordView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogId", "10051"));
		return nvps;
	}
}
