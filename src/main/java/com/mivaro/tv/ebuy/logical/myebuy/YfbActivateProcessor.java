/*
 * Activates a payment account in two requests over one listener. sendParams keeps all arguments
 * and posts a first request carrying only the first one. When that succeeds, onParseOver calls
 * sendNextRequest, which posts every argument. The isSencond flag tells onParseOver which step
 * answered, so only success of the second step yields EBUY_PAYMENT_SUCCESS.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.myebuy.YfbActivateRequest;

import java.util.Map;

/**
 * 类说明 易付宝激活对象，分两次请求
 * 
 */
public class YfbActivateProcessor implements IJSONParseOverListener {
	
	/**
	 * Handler message codes: 533 is success, 534 is failure with the server errorCode in obj, and
	 * 535 is a parse or network error.
	 */
	public final static int EBUY_PAYMENT_SUCCESS = 533;
	public final static int EBUY_PAYMENT_FAILURE = EBUY_PAYMENT_SUCCESS + 1;
	public final static int EBUY_PAYMENT_ERROR = EBUY_PAYMENT_FAILURE + 1;
	
	private HttpListenerAdapter mListener;
	private Handler mHandler;
	
	private String[] mParmas;
	/** 是否是第二次 true代表是第二次申请 */
	private boolean isSencond;

	public YfbActivateProcessor(Handler handler) {
		mHandler = handler;
		mListener = new DefaultJSONListener(this);
		
		mParmas = new String[12];
	}

	/**
	 * 传参数，第一个参数为登录名类型，全部参数在第二次请求中发送
	 */
	public void sendParams(String... parmas) {
		// Resetting the flag first makes a reused processor start again at step one. An empty
		// parmas array throws at parmas[0].
		isSencond = false;
		
		// Stores the caller's array itself, replacing the 12-element array from the constructor.
		mParmas = parmas;
		
		String logonIdType = parmas[0];
		YfbActivateRequest request = new YfbActivateRequest(mListener);
		request.setParams(logonIdType);
		request.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		String issuccess = jsonParcel.get("isSuccess").getString();
		// Only "1" counts as success. Failure at either step sends EBUY_PAYMENT_FAILURE and stops
		// the chain.
		if (issuccess != null && "1".equals(issuccess)) {
			if (!isSencond) {
				sendNextRequest(mParmas);
			} else {
				mHandler.sendEmptyMessage(EBUY_PAYMENT_SUCCESS);
			}
		}else {
			Message msg = new Message();
			msg.obj = jsonParcel.get("errorCode").getString();
			msg.what = EBUY_PAYMENT_FAILURE;
			mHandler.sendMessage(msg);
		}
	}
	
	public void sendNextRequest(String[] parmas) {
		isSencond = true;
		YfbActivateRequest request = new YfbActivateRequest(mListener);
		request.setParams(parmas);
		request.httpPost();
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		mHandler.sendEmptyMessage(EBUY_PAYMENT_ERROR);
		
	}
}
