/*
 * Posts the cart items for checkout and hands the outcome to the cart screen's handler: on success
 * the parsed map itself goes under TOPAY, and on failure a text message goes under RESPONSEERROR.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.ToPayRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.ShoppingCartActivity;

import java.util.List;
import java.util.Map;

public class ToPayProcess implements IJSONParseOverListener {
	private DefaultJSONListener mJSONListener;
	private Handler mHandler;

	public ToPayProcess(Handler mHandler) {
		mJSONListener = new DefaultJSONListener(this);
		this.mHandler = mHandler;
	}

	public void post(List<Product> items) {
		ToPayRequest tpr = new ToPayRequest(mJSONListener);
		tpr.setparams(items);
		tpr.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> map) {
		// The whole parsed map travels as msg.obj, so the receiver does all the field lookups.
		Message mMsg = mHandler.obtainMessage(ShoppingCartActivity.TOPAY, map);
		mHandler.sendMessage(mMsg);
	}

	@Override
	public void parserJSONError(int errorCode, String errorMessage) {
		// Code -1 is reported as a network fault; every other code gets the generic error text.
		if (errorCode == -1) {
			Message mMsg = mHandler.obtainMessage(ShoppingCartActivity.RESPONSEERROR, "网络异常！");
			mHandler.sendMessage(mMsg);
		} else {
			Message mMsg = mHandler.obtainMessage(ShoppingCartActivity.RESPONSEERROR, "发生错误！！");
			mHandler.sendMessage(mMsg);
		}
	}

}
