/*
 * Requests a verification code for a phone number and reports the outcome to the caller's Handler.
 * aquireCheckingcode posts the request with mListener, whose DefaultJSONListener calls back into
 * onParseOver or parserJSONError, and each callback turns the result into one of the three message
 * codes below.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.myebuy.AcquireCheckingcodeRequest;

import java.util.Map;

public class AcquireCheckingcodeProcessor implements IJSONParseOverListener {
	private Handler mHandler;
	private HttpListenerAdapter mListener = new DefaultJSONListener(this);
	public static final int MSG_GET_CHECK_CODE_SUCCESS = 0x30001;
	public static final int MSG_GET_CHECK_CODE_FAIL = 0x30002;
	public static final int MSG_HTTP_ERROR = 0x30003;

	public AcquireCheckingcodeProcessor(Handler handler) {
		mHandler = handler;
	}

	public void aquireCheckingcode(String cellphone, String step) {
		AcquireCheckingcodeRequest request = new AcquireCheckingcodeRequest(
				mListener);
		request.setParams(cellphone, step);
		request.httpPost();
	}

	@Override
	public void onParseOver(Map<String, JSONDataHolder> jsonParcel) {
		// Only an isSuccess of "1" counts as success; null or any other value takes the failure
		// branch.
		String isSuccess = jsonParcel.get("isSuccess").getString();
		if (isSuccess != null && isSuccess.equals("1")) {
			mHandler.sendEmptyMessage(MSG_GET_CHECK_CODE_SUCCESS);
		} else {
			String sendCount = jsonParcel.get("sendCount").getString();
			String errorCode = jsonParcel.get("errorCode").getString();
			Message msg = new Message();
			// A sendCount that is null or not a number, such as "abc", leaves arg1 at 0 instead of
			// ending the callback with an exception; errorCode is passed in obj as given.
			try {
				msg.arg1 = Integer.parseInt(sendCount);
			} catch (Exception e) {
				msg.arg1 = 0;
			}
			msg.obj = errorCode;
			msg.what = MSG_GET_CHECK_CODE_FAIL;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		Message msg = new Message();
		msg.obj = why;
		msg.what = MSG_HTTP_ERROR;
		mHandler.sendMessage(msg);
	}
}
