/*
 * Builds the paged SNiPhoneAppProductEvalView request over the http prefix. setParams supplies
 * page number, product code, product id and a status, and getPostParams posts them with a constant
 * storeId.
 */
package com.mivaro.tv.ebuy.net.request.json.goodsdetail;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ProductEvalViewRequest extends JSONRequest  implements IStrutsAction{
	private String mPageNum;
	private String mProductCode;
	private String mProductId;
	private String mStatus;

	/**
	 * Accepts an HttpListenerAdapter, not the IHttpListener interface that most other requests
	 * here take.
	 */
	public ProductEvalViewRequest(HttpListenerAdapter listener) {
		super(listener);
	}

	public void setParams(String pageNum,
			String productCode,
			String productId,
			String status) {
		this.mPageNum = pageNum;
		this.mProductCode = productCode;
		this.mProductId=productId;
		this.mStatus = status;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppProductEvalView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("productCode",mProductCode));
		nvps.add(new SuningNameValuePair("productId",mProductId));
		nvps.add(new SuningNameValuePair("pageNum",mPageNum));
		nvps.add(new SuningNameValuePair("storeId","10052"));
		// The status argument is posted under the key typeFlg. BookProductEvalViewRequest, by
		// contrast, sends its status as appraiseLevel.
		nvps.add(new SuningNameValuePair("typeFlg",mStatus));
		return nvps;
	}

}
