/*
 * Adds a quantity of one catalog entry to the shopping cart over HTTP and reports the result
 * directly to the owning activity instead of through a Handler. post builds and sends the request,
 * and the DefaultJSONListener returns the reply to onParseOver. There, only an isSuccess value of
 * exactly "1" calls notifySucess, and any other value calls notifyFailure.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.AddShoppingCartRequest;

import java.util.List;
import java.util.Map;

public class AddToShoppingCartProcess implements IJSONParseOverListener {

	private DefaultJSONListener mJSONListener;

	private SuningEBuyActivity mActivity;

	List<Product> shoppingCartGoods;

	public AddToShoppingCartProcess(SuningEBuyActivity activity) {
		mActivity = activity;

		mJSONListener = new DefaultJSONListener(this);
	}

	public void post(int quantity, String catEntryId) {
		AddShoppingCartRequest scgr = new AddShoppingCartRequest(mJSONListener);
		scgr.setParams(quantity, catEntryId);
		scgr.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// The check is an exact string match, so values such as "true" or " 1" are treated as
		// failure.
		if ("1".equals(jsonParcel.get("isSuccess").getString())) {
			mActivity.notifySucess();
		} else {
			mActivity.notifyFailure();
		}
	}

	/**
	 * Parse errors call notifyFailure, so the activity always gets a callback.
	 */
	@Override
	public void parserJSONError(int errorCode, String why) {
		mActivity.notifyFailure();
	}

}
