/*
 * Asks for the user's points information. The request takes no caller input: the body always holds
 * a fixed storeId, catalogId and a dealFlg of "0", built fresh on every call. It is posted to the
 * SNMobilePreCardInfoModify action under the configured http_prefix.
 */
package com.mivaro.tv.ebuy.net.request.json.myebuy;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取积分
 *
 */
public class IntergralUserInfoRequest extends JSONRequest implements IStrutsAction {

	public IntergralUserInfoRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobilePreCardInfoModify";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogId", "10051"));
		nvps.add(new SuningNameValuePair("dealFlg", "0"));
		return nvps;
	}

}
