/*
 * Builds the SNiPhoneAppProductDispaly request over the http prefix in one of two modes. The
 * two-argument setParams sets a bar code and a city for an isbn lookup under its own catalogId.
 * The three-argument form sets city, product code and product id. getPostParams picks the mode
 * only by whether mBarCode is null.
 */
package com.mivaro.tv.ebuy.net.request.json.goodsdetail;

import android.text.TextUtils;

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
 * 商品基本信息接口
 *
 */
public class ProductDispalyRequest extends JSONRequest  implements IStrutsAction {
	private String mCityCode;
	private String mProductCode;
	private String mProductId;
	private String mBarCode;

	public ProductDispalyRequest(IHttpListener listener) {
		super(listener);
	}

	/**
	 * 设置参数
	 * @param cityCode
	 * @param productCode
	 * @param productId
	 */
	public void setParams(String cityCode,String productCode,String productId){
		this.mCityCode=cityCode;
		this.mProductCode=productCode;
		this.mProductId=productId;
	}
	
	/**
	 * 书籍条形码查询商品信息接口
	 * @param barCode
	 * @param cityCode
	 */
	public void setParams(String barCode, String cityCode){
		this.mBarCode = barCode;
		this.mCityCode=cityCode;
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppProductDispaly";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Bar code mode: once mBarCode is non-null this branch is taken, because the
		// three-argument setParams never resets mBarCode.
		if(mBarCode != null){
			nvps.add(new SuningNameValuePair("cityCode",mCityCode));
			nvps.add(new SuningNameValuePair("storeId","10052"));
			nvps.add(new SuningNameValuePair("catalogId","22001"));
			nvps.add(new SuningNameValuePair("isbn",mBarCode));
		}else{
			// TextUtils.isEmpty is true for null or a zero-length string, and productCode is
			// omitted in that case. Otherwise it is trimmed, so " 0001 " is sent as "0001". An
			// all-space value passes the check and is sent as an empty string.
			if(!TextUtils.isEmpty(mProductCode)) {
				nvps.add(new SuningNameValuePair("productCode",mProductCode.trim()));
			}
			nvps.add(new SuningNameValuePair("productId",mProductId));
			nvps.add(new SuningNameValuePair("cityCode",mCityCode));
			nvps.add(new SuningNameValuePair("storeId","10052"));
			nvps.add(new SuningNameValuePair("catalogId","10051"));
		}
		return nvps;
	}
}
