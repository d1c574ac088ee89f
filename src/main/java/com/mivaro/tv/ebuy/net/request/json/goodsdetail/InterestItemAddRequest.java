/*
 * Builds the SNiPhoneAppInterestItemAdd request, sent over the https prefix rather than http.
 * setParams supplies product code, product id and city code, and getPostParams posts them together
 * with a constant storeId.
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

/**
 * 商品详情
 * 感兴趣接口
 *
 */
public class InterestItemAddRequest extends JSONRequest  implements IStrutsAction {
	private String mProductCode;
	private String mProductId;
	private String mCityCode;
	public InterestItemAddRequest(IHttpListener listener) {
		super(listener);
	}
	/**
	 * 设置request
	 * @param productCode
	 * @param productId
	 * @param cityCode
	 */
	public void setParams(String productCode, String productId,String cityCode){
		// Plain assignments with no validation, so null arguments stay null in the fields that
		// getPostParams reads.
		this.mProductCode=productCode;
		this.mProductId=productId;
		this.mCityCode=cityCode;
	}
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppInterestItemAdd";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Pairs are added in a fixed order: productCode, productId and cityCode, then the constant
		// storeId.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("productCode",mProductCode));
		nvps.add(new SuningNameValuePair("productId",mProductId));
		nvps.add(new SuningNameValuePair("cityCode",mCityCode));
		nvps.add(new SuningNameValuePair("storeId","10052"));
		return nvps;
	}
	
}
