/*
 * Asks the server to issue a verification code and reports to a Handler whether it worked. post
 * sends a request with no parameters. The parse callback then sends success, failure with the
 * server error code, or a network error code.
 */
package com.mivaro.tv.ebuy.logical.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.IdentifyingCodeRequest;

import java.util.Map;

/**
 * 验证码处理
 * 
 */
public class IdentifyingCodeProcess implements IJSONParseOverListener {

	/**
	 * Codes: 17 is success, 34 is failure with errorCode in obj, and 51 is a parse or network
	 * failure.
	 */
	private static final int GET_IDENTIFYING_SUCCESS = 17;
	private static final int GET_IDENTIFYING_FAILURE = 34;
	private static final int HTTP_WEB_ERROE = 51;
	private DefaultJSONListener mJSONListener;

	private Handler mHandler;

	public IdentifyingCodeProcess(Handler nHandler) {
		mJSONListener = new DefaultJSONListener(this);
		mHandler = nHandler;
	}

	public void post() {
		IdentifyingCodeRequest mRequest = new IdentifyingCodeRequest(
				mJSONListener);
		mRequest.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		String strerror = jsonParcel.get("errorCode").getString();
		String isSuccess = jsonParcel.get("isSuccess").getString();
		// Both checks must pass. With an empty errorCode but isSuccess not "1", the failure
		// message carries that empty code.
		if (TextUtils.isEmpty(strerror) && "1".equals(isSuccess)) {
			mHandler.sendEmptyMessage(GET_IDENTIFYING_SUCCESS);
		} else {
			Message mMessage = new Message();
			mMessage.what = GET_IDENTIFYING_FAILURE;
			mMessage.obj = strerror;
			mHandler.sendMessage(mMessage);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		mHandler.sendEmptyMessage(HTTP_WEB_ERROE);

	}

}
