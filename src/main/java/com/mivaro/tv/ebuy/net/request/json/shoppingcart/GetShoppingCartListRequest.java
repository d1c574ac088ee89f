/*
 * Builds a cart query. setParams supplies the products and a merge flag, and getPostParams sends
 * storeId, isMerge as "1" or "0", and cartInfo, a JSON text built by getListpair with one entry
 * per product under "items". Uses http_prefix.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车所有商品
 *
 */
public class GetShoppingCartListRequest extends JSONRequest implements
		IStrutsAction {
	/**
	 * Products to describe. setParams must set this before getPostParams runs, since iterating a
	 * null list throws a NullPointerException; an empty list yields {"items":[]}.
	 */
	private List<Product> mList;
	private boolean mIsMerge;

	public GetShoppingCartListRequest(IHttpListener listener) {
		super(listener);
	}

	public void setParams(List<Product> orders, boolean isMerge) {
		mList = orders;
		mIsMerge = isMerge;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobileShoppingCartQuery";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));

		// True maps to "1" and false to "0"; no other value is sent.
		if (mIsMerge) {
			nvps.add(new SuningNameValuePair("isMerge", "1"));
		} else {
			nvps.add(new SuningNameValuePair("isMerge", "0"));
		}

		nvps.add(new SuningNameValuePair("cartInfo", getListpair()));
		return nvps;
	}
	/**
	 * 将所有产品组装为JSON字符串
	 * @return 包含items数组的JSON字符串
	 */
	private String getListpair() {
		// Two products produce {"items":[{...},{...}]}, in list order, each with productId,
		// quantity, cityId and special.
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		for (Product order : mList) {
			JSONObject params = new JSONObject();
			// Each product has its own try, and array.put comes after all four puts. A
			// JSONException on one product therefore drops that whole entry, after printing the
			// stack trace, and the other products are still sent.
			try {
				params.put("productId", order.getProductId());
				params.put("quantity", order.getGoodsNumber());
				params.put("cityId",order.getCityCode());
				params.put("special", order.getGoodsSpecial());
				array.put(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		try {
			obj.put("items", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogX.d("GetShoppingCartListRequest", obj.toString());
		return obj.toString();

	}

}
