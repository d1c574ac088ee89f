/*
 * Builds the forgot-password request. setParams stores the logon id and mobile flag. getPostParams
 * later turns them, with a fixed store id, into the form pairs that JSONRequest sends to the
 * USER_PASSWORD action under the HTTPS prefix. setParams must run before the request is sent, or
 * both values go out as null.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 忘记密码
 * 
 */
public class BackPasswordRequest extends JSONRequest implements IStrutsAction{

	private String logonId;
	private String mobileFlag;
	
	public BackPasswordRequest(IHttpListener listener) {
		super(listener);
	}
	
	public void setParams(String logonId,String mobileFlag){
		this.logonId = logonId;
		this.mobileFlag = mobileFlag;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return USER_PASSWORD;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new SuningNameValuePair("storeId", "10052"));
		pairs.add(new SuningNameValuePair("mobileFlag",mobileFlag));
		pairs.add(new SuningNameValuePair("logonId",logonId));
		return pairs;
	}
	
}
