/*
 * Builds a request for findURPhotoById.action that posts only the article id set through
 * setParams.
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
 * 晒单详情接口
 */
public class ShowMonadDetailRequest extends JSONRequest  implements IStrutsAction {
	private String mArticleId;

	public ShowMonadDetailRequest(IHttpListener listener) {
		super(listener);
	}

	public void setParams(String articleId) {
		this.mArticleId = articleId;
	}

	@Override
	public String getPrefix() {
		// Reads the config's http_showmonadurl field instead of the http_prefix that the product
		// requests use.
		return SuningEBuyConfig.getInstance().http_showmonadurl;
	}

	@Override
	public String getAction() {
		return "findURPhotoById.action";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// articleId is null if setParams was not called first.
		nvps.add(new SuningNameValuePair("articleId", mArticleId));
		return nvps;
	}

}
