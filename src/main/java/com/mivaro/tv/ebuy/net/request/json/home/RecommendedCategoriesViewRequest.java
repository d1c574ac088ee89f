/*
 * Asks for a paged promotion product list for a recommended category activity. The flag given to
 * the two-argument constructor picks the host. "widget" uses a fixed servlet address, and any
 * other value, including the default "ok", uses the http_prefix from SuningEBuyConfig.
 * setPostParams stores the activity id and paging strings, which getPostParams then sends with a
 * fixed storeId.
 */
package com.mivaro.tv.ebuy.net.request.json.home;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 当前推荐品类列表
 */
public class RecommendedCategoriesViewRequest extends JSONRequest implements IStrutsAction {

	private String activityId;
	private String pageNumber;
	private String pageSize;
	private String mFlag = "ok";
	
	public RecommendedCategoriesViewRequest(IHttpListener listener) {
		super(listener);
	}
	
	public RecommendedCategoriesViewRequest(IHttpListener listener, String flag) {
		super(listener);
		this.mFlag = flag;
	}

	@Override
	public String getPrefix() {
		// The comparison starts from the literal, so a null flag does not throw and falls through
		// to the configured prefix.
		if ("widget".equals(mFlag)) {
			return "http://b2cpre.example/webapp/wcs/stores/servlet/";
		} else {
			return SuningEBuyConfig.getInstance().http_prefix;
		}
	}

	@Override
	public String getAction() {
		return "SNMobilePromPrdListView";
	}

	/**
	 * The values are kept as strings and sent unchanged; any value left unset is null in its pair.
	 */
	public void setPostParams(String activityId, String pageNumer, String pageSize) {
		this.activityId = activityId;
		this.pageNumber = pageNumer;
		this.pageSize = pageSize;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("activityId", activityId));
		nvps.add(new SuningNameValuePair("pageNumber", pageNumber));
		nvps.add(new SuningNameValuePair("pageSize",pageSize));
		return nvps;
	}
}
