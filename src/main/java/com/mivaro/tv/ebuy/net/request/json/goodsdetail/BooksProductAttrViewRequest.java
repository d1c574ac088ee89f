/*
 * Builds the request for the SNiPhoneBookPublishView action over the http prefix. It posts a
 * constant storeId and the product id kept by setParams.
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

public class BooksProductAttrViewRequest extends JSONRequest  implements IStrutsAction {
	private String mProductId;
	public BooksProductAttrViewRequest(IHttpListener listener) {
		super(listener);
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneBookPublishView";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// storeId is a constant. productId is null if setParams has not run before the list is
		// built.
		nvps.add(new SuningNameValuePair("storeId","10052"));
		nvps.add(new SuningNameValuePair("productId",mProductId));
		return nvps;
	}

    /**
     * Keeps the product id that getPostParams reads, so it must be called before the request is
     * sent.
     */
    public void setParams( String productCode,String productId){
		this.mProductId=productId;
    }

}
