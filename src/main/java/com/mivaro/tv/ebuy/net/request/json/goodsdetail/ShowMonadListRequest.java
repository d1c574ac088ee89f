/*
 * Builds a paged request for queryURPhotosByCatentryId.action on the http_showmonadurl base.
 * setParams stores a product id and a page number. getPostParams posts the id as catEntryId, the
 * page as currentPage, and a verifyCode derived from the id.
 */
package com.mivaro.tv.ebuy.net.request.json.goodsdetail;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 晒单接口
 */
public class ShowMonadListRequest extends JSONRequest  implements IStrutsAction {
	private String mPageNum;
	private String mProductId;

	public ShowMonadListRequest(IHttpListener listener) {
		super(listener);
	}

	public void setParams( String productId,String pageNum) {
		this.mProductId = productId;
		this.mPageNum = pageNum;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_showmonadurl;
	}

	@Override
	public String getAction() {
		return "queryURPhotosByCatentryId.action";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("catEntryId", mProductId));
		nvps.add(new SuningNameValuePair("currentPage", mPageNum));
		// verifyCode is what getMD5Str returns for the literal "ANDROID" joined with the product
		// id; for example, id 123 gives the input "ANDROID123". A null id makes the input
		// "ANDROIDnull" through string concatenation.
		nvps.add(new SuningNameValuePair("verifyCode", SuningFunctionUtils.getMD5Str("ANDROID"+mProductId)));
		return nvps;
	}

}
