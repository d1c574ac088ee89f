/*
 * Builds the client version query. getPrefix gives the configured HTTP prefix and getAction the
 * fixed action name, and getPostParams adds a fixed store id and the client name AndroidTV.
 */
package com.mivaro.tv.ebuy.net.request.json.version;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 客户端版本查询
 */
public class VersionRequest extends JSONRequest implements IStrutsAction {

	public VersionRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileGetClientVersionView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Both parameters are constants and nothing comes from the caller, so every instance posts
		// the same body.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("clientName", "AndroidTV"));
		return nvps;
	}

}
