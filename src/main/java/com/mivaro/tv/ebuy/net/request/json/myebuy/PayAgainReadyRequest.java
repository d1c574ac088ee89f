/*
 * Checks whether an existing order can be paid again. setParams stores the order id, and
 * getPostParams sends it with fixed storeId, catalogId and langId values under the http_prefix
 * from SuningEBuyConfig. Unlike most requests here, it extends JSONRequest without implementing
 * IStrutsAction.
 */
package com.mivaro.tv.ebuy.net.request.json.myebuy;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PayAgainReadyRequest extends JSONRequest {
	
	private String orderId;

	public PayAgainReadyRequest(IHttpListener listener) {
		super(listener);
	}
	
	/**
	 * Call this before getPostParams; otherwise the orderId pair holds null.
	 */
	public void setParams(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobilePaymentCheck";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		  List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		  nvps.add(new SuningNameValuePair("storeId", "10052"));
		  nvps.add(new SuningNameValuePair("orderId", orderId));
		  nvps.add(new SuningNameValuePair("catalogId", "10051"));
		  nvps.add(new SuningNameValuePair("langId", "-7"));
		return nvps;
	}

}
