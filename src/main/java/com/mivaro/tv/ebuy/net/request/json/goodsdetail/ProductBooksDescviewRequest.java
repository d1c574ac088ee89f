/*
 * Builds the SNiPhoneBookProductInfoView request over the http prefix. It posts a constant storeId
 * and the product id kept by setParams.
 */
package com.mivaro.tv.ebuy.net.request.json.goodsdetail;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ProductBooksDescviewRequest extends JSONRequest implements IStrutsAction  {
	private String mProductId;

	public ProductBooksDescviewRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneBookProductInfoView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Unlike ProductDescviewRequest, this posts no catalogId or productCode, only storeId and
		// productId.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId","10052"));
		nvps.add(new SuningNameValuePair("productId",mProductId));
		return nvps;
	}

	/**
	 * Keeps the product id. It must be called before the parameters are built, or productId is
	 * null.
	 */
	public void setParams( String productCode,String productId){
		this.mProductId=productId;
	}
}
