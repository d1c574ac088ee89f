/*
 * Fetches consignee data from the server and hands the whole parsed result to a UI handler. post
 * builds a fresh GetConfigneeRequest wired to a DefaultJSONListener around this object, which
 * reports back through onParseOver or parserJSONError.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.GetConfigneeRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.ConfirmOrderActivity;

import java.util.Map;

public class GetConsigneeProcess implements IJSONParseOverListener{

	private DefaultJSONListener mJSONListener;
	private Handler mHandler;

	public GetConsigneeProcess(Handler h) {
		mHandler = h;
		mJSONListener = new DefaultJSONListener(this);
	}

	public void post() {
		GetConfigneeRequest gcr = new GetConfigneeRequest(mJSONListener);
		gcr.httpPost();
	}
	
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// The parsed map travels as the message object under the
		// ConfirmOrderActivity.CONSIGNEEINFO code, so the handler must cast obj back to the map
		// type.
		Message msg = mHandler.obtainMessage(ConfirmOrderActivity.CONSIGNEEINFO, jsonParcel);
		mHandler.sendMessage(msg);
	}

	@Override
	public void parserJSONError(int errNo, String errMsg) {
		// Errors are only logged, with the error number as the log tag; no message goes to the
		// handler on failure.
		Log.e(""+errNo,errMsg);
	}

}
