/*
 * Builds the showRushPurActForMobile request over the http prefix. setParams stores an activity
 * id, a city code and an integer flag, and getPostParams posts all three as strings. Unlike most
 * requests in this package, no storeId is sent.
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
 * 商品抢购信息接口
 *
 */
public class ProductRushBuyRequest extends JSONRequest  implements IStrutsAction {
	private String mActivityId;
	private String mCityCode;
	private int mFlag;
	public ProductRushBuyRequest(IHttpListener listener) {
		super(listener);
	}
	/**
	 * 设置参数
	 * @param activityId
	 * @param cityCode
	 * @param flag
	 */
	public void setParams(String activityId,String cityCode, int flag){
		this.mActivityId=activityId;
		this.mCityCode=cityCode;
		this.mFlag=flag;
		
	}
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "showRushPurActForMobile";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("activityId",mActivityId));
		// The int flag becomes its decimal string through concatenation; for example, 1 becomes
		// "1". If setParams was never called, the default value 0 is sent as "0".
		nvps.add(new SuningNameValuePair("flag",mFlag+""));
		// The city code is posted under the key cityId, not cityCode.
		nvps.add(new SuningNameValuePair("cityId",mCityCode));
		return nvps;
	}
}
