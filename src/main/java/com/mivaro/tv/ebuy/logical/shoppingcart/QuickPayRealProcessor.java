/*
 * Performs a one-step payment for an order. sendRequest reads the order and policy fields from the
 * Intent extras, keeps them in fields and posts a QuickPayRealRequest. On success the reply hands
 * the punchout URL to the activity and sends QUICKPAY_IN_OK. Otherwise it stores an error text on
 * the QuickPayComponent and sends QUICKPAY_IN_NOT_OK. On both paths the shared state is written
 * before the message is sent, so the handler can read it.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.QuickPayRealRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.QuickPayActivity;

import java.util.Map;

/**
 * 功能描述：一键支付
 * 
 */
public class QuickPayRealProcessor implements IJSONParseOverListener {

	private HttpListenerAdapter mListener;
	private QuickPayActivity mQuickPayActivity;
	private Handler mHandler;
	private QuickPayActivity.QuickPayComponent mQuickPayComponent;
	private String mOrderId;
	private String mPolicyId;
	private String mSubCodpolicyId;
	private String mPrepay;
	private String mEppPayPwd;
	private String mSubPolicyId;
	/**
	 * Message codes 3 and 4 for the given handler. NewAddressProcessor uses the same numbers, so
	 * they only mean something to the handler this class is built with.
	 */
	private final static int QUICKPAY_IN_OK = 3;
	private final static int QUICKPAY_IN_NOT_OK = 4;
	private String errorCode;
	private String mPunchoutURL;

	public QuickPayRealProcessor(QuickPayActivity quickPayActivity,
			Handler handler, QuickPayActivity.QuickPayComponent quickPayComponent) {
		mListener = new DefaultJSONListener(this);
		mQuickPayActivity = quickPayActivity;
		mHandler = handler;
		mQuickPayComponent = quickPayComponent;
	}

	public void sendRequest(Intent intent) {
		Bundle bundle = intent.getExtras();
		mOrderId = bundle.getString("orderId");
		mPolicyId = bundle.getString("policyId");
		mSubCodpolicyId = bundle.getString("subCodpolicyId");
		mPrepay = bundle.getString("prepay");
		mEppPayPwd = bundle.getString("eppPayPwd");
		// This extra's key is the lower-case "subpolicyid", unlike the camel-case keys above, so
		// the sender must use that exact spelling.
		mSubPolicyId = bundle.getString("subpolicyid");
		QuickPayRealRequest mQuickPayRealRequest = new QuickPayRealRequest(mListener);
		mQuickPayRealRequest.setParams(mOrderId, mPolicyId, mSubPolicyId,
				mSubCodpolicyId, mPrepay, false, mEppPayPwd);
		mQuickPayRealRequest.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		errorCode=jsonParcel.get("errorCode").getString();
		String isSuccess = jsonParcel.get("isSuccess").getString();
		// Only an exact "1" counts as success. A null or any other value, including "0", takes the
		// failure path with the server's errorCode.
		if(isSuccess != null && "1".equals(isSuccess)){
			mPunchoutURL = jsonParcel.get("punchoutURL")
					.getString();
			mQuickPayActivity.setPunchoutURL(mPunchoutURL);
			mHandler.sendEmptyMessage(QUICKPAY_IN_OK);
		}else{
			mQuickPayComponent.mErrorCode =errorCode;
			mHandler.sendEmptyMessage(QUICKPAY_IN_NOT_OK);
		}

	}

	@Override
	public void parserJSONError(int errNo, String errMsg) {
		// The handler shows the stored text, so it is set before the message, as above.
		mQuickPayComponent.mErrorCode = mQuickPayActivity.getString(R.string.network_error);
		mHandler.sendEmptyMessage(QUICKPAY_IN_NOT_OK);
	}
}
