/*
 * Fetches the current user's points information and passes it to a Handler. post sends the request
 * without parameters, and the DefaultJSONListener built in the constructor then calls onParseOver
 * or parserJSONError.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.myebuy.IntergralUserInfoRequest;

import java.util.Map;

public class IntergralUserInfoProcessor implements IJSONParseOverListener {
	public static int MSG_HTTP_ERROR = 1991;
	public static final int MSG_INTERGRAL_USER_INFO_SUCCESS = 0x2001;
	public static final int MSG_INTERGRAL_USER_INFO_FALSE = 0x2002;
	private HttpListenerAdapter mListener;
	private Handler mHandler;

	public IntergralUserInfoProcessor(Handler handler) {
		mHandler = handler;
		mListener = new DefaultJSONListener(this);

	}

	public void post() {
		IntergralUserInfoRequest mIntergralUserInfoRequest = new IntergralUserInfoRequest(
				mListener);
		mIntergralUserInfoRequest.httpPost();

	}

	@Override
	public void onParseOver(Map<String, JSONDataHolder> jsonParcel) {
		try {
			String errorCode = jsonParcel.get("errorCode").getString();
			// An empty errorCode means success, and the whole parsed map goes in obj for the
			// Handler to read. Any other value, null included, is sent as the failure code with
			// errorCode in obj.
			if ("".equals(errorCode)) {
				Message message = new Message();
				message.obj = jsonParcel;
				message.what = MSG_INTERGRAL_USER_INFO_SUCCESS;
				mHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.obj = errorCode;
				message.what = MSG_INTERGRAL_USER_INFO_FALSE;
				mHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		Message message = new Message();
		message.obj = why;
		message.what = MSG_HTTP_ERROR;
		mHandler.sendMessage(message);
	}
}
