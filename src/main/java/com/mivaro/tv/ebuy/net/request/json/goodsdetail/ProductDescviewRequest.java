/*
 * Builds the SNiPhoneAppProductDescView request over the http prefix. It posts the storeId and
 * catalogId constants, followed by the product code and id stored by setParams.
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

public class ProductDescviewRequest extends JSONRequest implements IStrutsAction  {
	private String mProductCode;
	private String mProductId;

	public ProductDescviewRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppProductDescView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Uses the same parameter names, order and constants as ProductAttrViewRequest; only the
		// action name differs.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId","10052"));
		nvps.add(new SuningNameValuePair("catalogId","10051"));
		nvps.add(new SuningNameValuePair("productCode",mProductCode));
		nvps.add(new SuningNameValuePair("productId",mProductId));
		return nvps;
	}

	/**
	 * Both values are stored as given, without trimming or checks, and getPostParams reads them
	 * later.
	 */
	public void setParams( String productCode,String productId){
		this.mProductCode=productCode;
		this.mProductId=productId;
	}
}
