/*
 * Posts a consignee update whose reply is ignored; only parse or network errors are logged.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.os.Handler;
import android.util.Log;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.UpdateConsigneeRequest;

import java.util.Map;

public class UpdateConsigneeProcess implements IJSONParseOverListener {
	private Handler mHandler;
	private DefaultJSONListener mJSONListener;
	private UpdateConsigneeRequest ucr;

	public UpdateConsigneeProcess(Handler mHandler) {
		this.mHandler = mHandler;
		this.mJSONListener = new DefaultJSONListener(this);
		// The request is built once here, so each post sends the same object, with no parameters
		// set by this class.
		this.ucr = new UpdateConsigneeRequest(mJSONListener);
	}

	public void post() {
		this.ucr.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
	}

	@Override
	public void parserJSONError(int errorCode, String errorMessage) {// 错误
		// The numeric error code is used as the log tag.
		Log.e("" + errorCode, errorMessage);
	}
}
