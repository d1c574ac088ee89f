/*
 * Builds the paged SNiPhoneAppProductConsView request over the http prefix. A caller sets page
 * number, product code and product id with setParams, and getPostParams posts them with constant
 * storeId and catalogId values.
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
 * 
 * 商品咨询接口
 *
 */
public class ProductConsViewRequest extends JSONRequest  implements IStrutsAction {
	private String mPageNum;
	private String mProductCode;
	private String mProductId;
	public ProductConsViewRequest(IHttpListener listener) {
		super(listener);
	}

	/**
	 * The page number comes first here, before the product code and id. ShowMonadListRequest, by
	 * contrast, takes the id first.
	 */
	public void setParams(String pageNum,
			String productCode,
			String productId){
		this.mPageNum=pageNum;
		this.mProductCode=productCode;
		this.mProductId=productId;
	}
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppProductConsView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("productCode",mProductCode));
		nvps.add(new SuningNameValuePair("productId",mProductId));
		// The page number is passed on as the caller's string without any parsing or range check.
		nvps.add(new SuningNameValuePair("pageNum",mPageNum));
		nvps.add(new SuningNameValuePair("storeId","10052"));
		nvps.add(new SuningNameValuePair("catalogId","10051"));
		return nvps;
	}

}
