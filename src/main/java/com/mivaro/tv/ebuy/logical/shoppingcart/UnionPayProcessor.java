/*
 * Requests the payment form for an order and reports the result to a handler. A reply with
 * isSuccess "1" yields the cleaned punchoutForm text under MSG_UNION_PAY_GET_INFO_SUCCESS.
 * Otherwise the error code selects either a failure text or SEND_LOGON. Parse errors send a
 * failure with an empty text.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.UnionPayRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

public class UnionPayProcessor implements IJSONParseOverListener {
	public static final int MSG_UNION_PAY_GET_INFO_SUCCESS = 213;
	public static final int MSG_UNION_PAY_GET_INFO_FAIL = 212;
	public final static int SEND_LOGON = 211;
	private HttpListenerAdapter mListener = new DefaultJSONListener(this);
	private Handler mHandler;
	public UnionPayProcessor(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Only the first argument is sent; calling with no arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void sendRequest(String... params) {
		UnionPayRequest unionPayRequest = new UnionPayRequest(mListener);
		unionPayRequest.setParams(params[0]);
		unionPayRequest.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		String isSuccess = jsonParcel.get("isSuccess").getString();
		if (isSuccess != null && "1".equals(isSuccess)) {
			String punchoutForm = jsonParcel.get("punchoutForm").getString();
			// Escaped quotes become real quotes and every backslash is removed, so a form value
			// sent as \&quot;x\&quot; ends up as "x".
			punchoutForm = punchoutForm.trim();
			punchoutForm = punchoutForm.replace("&quot;", "\"");
			punchoutForm = punchoutForm.replace("\\", "");
			LogX.i("punchoutForm==========>", punchoutForm);
			Message msg = new Message();
			msg.obj = punchoutForm;
			msg.what = MSG_UNION_PAY_GET_INFO_SUCCESS;
			mHandler.sendMessage(msg);
		} else {
			// errorCode is read only when isSuccess is not "1", and equals is called on it, so
			// this path expects the field to be non-null.
			String errorCode = jsonParcel.get("errorCode").getString();
			LogX.i("errorCode=====errorDesc=====>", errorCode);
			Message msg = new Message();
			if (errorCode.equals("PaymentError")) {// 支付方式错误
				msg.what = MSG_UNION_PAY_GET_INFO_FAIL;
				msg.obj = "支付方式错误";
			} else if (errorCode.equals("OrderStateSucess")) {// 订单已支付成功
				msg.what = MSG_UNION_PAY_GET_INFO_FAIL;
				msg.obj = "订单已支付成功，重复支付";
			} else if (errorCode.equals("5015")) {// 用户登出，退出登陆
				// The logout case sets no obj, so a receiver of SEND_LOGON gets no text with it.
				msg.what = SEND_LOGON;
			} else {// 请求失败
				msg.what = MSG_UNION_PAY_GET_INFO_FAIL;
				msg.obj = "请求失败！";
			}
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String errorMessage) {
		Message msg = new Message();
		// Unlike the failures the server reports, this one carries an empty text instead of an
		// explanation.
		msg.obj = "";
		msg.what = MSG_UNION_PAY_GET_INFO_FAIL;
		mHandler.sendMessage(msg);
	}
}
