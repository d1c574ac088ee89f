/*
 * Sends cart and favourite actions for one product and reports each result to a Handler passed
 * with the call. Each method wraps its own anonymous parse listener around that Handler, fills a
 * FavoriteRequest with an action name, fixed parameters and the product id, and returns the
 * TaskController from httpPost. Apart from the constants, nothing is shared between calls.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.FavoriteRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;
import com.mivaro.tv.sdk.threadpool.TaskController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class FavoriteProcessor {
	/* 1- 加入购物车 */
	public static final int ADD_SHOPPING_CAR = 2000;
	public static final int ADD_SHOPPING_CAR_FAILURE = ADD_SHOPPING_CAR + 1;
	public static final int ADD_SHOPPING_CAR_SUCCESS = ADD_SHOPPING_CAR + 2;
	
	/* 2- 取消收藏 */
	public static final int CANCELL_FAVORITE = 2005;
	/**
	 * The cancel codes run the other way from the cart codes: success is 2006 and failure is 2007.
	 */
	public static final int CANCELL_FAVORITE_FAILURE = CANCELL_FAVORITE + 2;
	public static final int CANCELL_FAVORITE_SUCCESS = CANCELL_FAVORITE + 1;

	/* 3- 检查是否收藏 */
	public static final int CHECK_FAVORITE = 2010;

	/**
	 * Adds one unit of the product to the cart. Only an isSuccess of "1" counts as success, as
	 * AddToShoppingCartProcess reads the same action; anything else, a parse or a network error
	 * reports failure.
	 */
	public TaskController addShoppingCarItem(final String productId,
			final Handler handler) {
		DefaultJSONListener mListener = new DefaultJSONListener(
				new IJSONParseOverListener() {

					@Override
					public void parserJSONError(int errorCode, String why) {
						// obtainMessage takes a Message from the Handler's pool with that Handler
						// as its target, so sendMessage delivers it back there.
						Message msg = handler.obtainMessage();
						msg.what = ADD_SHOPPING_CAR_FAILURE;
						msg.obj = why;
						handler.sendMessage(msg);
					}

					@Override
					public void onParseOver(
							Map<String, JSONDataHolder> jsonParcel) {
						Message msg = handler.obtainMessage();
						if ("1".equals(jsonParcel.get("isSuccess").getString())) {
							msg.what = ADD_SHOPPING_CAR_SUCCESS;
							// obj holds a fixed marker string in both branches, so the receiver
							// tells success from failure by what alone.
							msg.obj = "ACTION_SUCCESS";
						} else {
							msg.what = ADD_SHOPPING_CAR_FAILURE;
							msg.obj = "ACTION_FAILURE";
						}
						handler.sendMessage(msg);
					}
				});
		FavoriteRequest request = new FavoriteRequest(mListener);
		request.setAction("SNMobileAddMiniShoppingCart");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("voucherCheckType", "0"));
		nvps.add(new SuningNameValuePair("voucherRemoteCheck", "1"));
		nvps.add(new SuningNameValuePair("inventoryRemoteCheck", "1"));
		nvps.add(new SuningNameValuePair("inventoryCheckType", "0"));
		nvps.add(new SuningNameValuePair("fullVoucherCheck", "0"));
		nvps.add(new SuningNameValuePair("fullInventoryCheck", "0"));
		nvps.add(new SuningNameValuePair("orderId", "."));
		nvps.add(new SuningNameValuePair("catEntryId_1", productId));
		nvps.add(new SuningNameValuePair("quantity", "1"));
		// The request carries a single item: the product goes in catEntryId_1 with a quantity of
		// 1, next to fixed store and check flags.
		request.setParamsList(nvps);
		
		return request.httpPost();
	}

	/**
	 * Removes the product from favourites. The result is read from errorCode, not isSuccess: an
	 * errorCode of "0" is reported as failure and any other value, null included, as success. A
	 * parse or network error sends the failure code with why in obj.
	 */
	public TaskController cancellItem(final String productId,
			final Handler handler) {
		DefaultJSONListener mListener = new DefaultJSONListener(
				new IJSONParseOverListener() {

					public void parserJSONError(int errorCode, String why) {
						Message msg = handler.obtainMessage();
						msg.what = CANCELL_FAVORITE_FAILURE;
						msg.obj = why;
						handler.sendMessage(msg);
					}

					public void onParseOver(
							Map<String, JSONDataHolder> jsonParcel) {
						Message msg = handler.obtainMessage();
						String errorCode = jsonParcel.get("errorCode")
								.getString();
						if (CODE_0.equals(errorCode)) {
							msg.what = CANCELL_FAVORITE_FAILURE;
							msg.obj = "ACTION_FAILURE";
						} else {
							msg.what = CANCELL_FAVORITE_SUCCESS;
							msg.obj = "ACTION_SUCCESS";
						}
						handler.sendMessage(msg);
					}
				});
		FavoriteRequest request = new FavoriteRequest(mListener);
		request.setAction("SNiPhoneAppInterestClear");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catEntryId", productId));
		request.setParamsList(nvps);

		return request.httpPost();
	}

	/** __ 错误码为0 __ */
	private static final String CODE_0 = "0";
}
