/*
 * Loads the user's coupon, level and balance figures and merges them into the shared user bean.
 * The bean is read from the bean store once, at construction. request posts a request with no
 * parameters. onParseOver then copies any returned values into that bean, stores it back under
 * "userBean" and signals YOUHUIQUAN_SUCCESS.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Handler;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.myebuy.YouHuiQuanRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * 优惠券处理
 *
 */
public class YouHuiQuanProcessor implements IJSONParseOverListener {
	
	public static final int YOUHUIQUAN_SUCCESS = 1000;
	/** 优惠券访问失败 */
	public static final int YOUHUIQUAN_FAILURE = 1001;
	/** 网络连接失败 */
	public static final int YOUHUIQUAN_NETWORK_ERROR = 1003;
	/** 用户尚未登录 */
	public static final int YOUHUIQUAN_USER_UNONLINE = 1004;

	private final HttpListenerAdapter mListener;

	private final Handler mHandler;
	
	/**
	 * Captured once in the constructor; every response that gets past the error checks writes its
	 * fields into this instance and stores it back.
	 */
	private final UserBean mUser;

	public YouHuiQuanProcessor(Handler handler) {
		mListener = new DefaultJSONListener(this);
		mHandler = handler;
		mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean(
				"userBean");
	}

	
	/**
	 * 获取优惠券、用户等级、易购券、易付宝余额。
	 */
	public void request() {
		YouHuiQuanRequest mYouHuiQuanRequest = new YouHuiQuanRequest(mListener);
		mYouHuiQuanRequest.httpPost();

	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// An errorCode entry ends processing only when it is "5015" (user not logged in) or when
		// isSuccess is "0". Any other code falls through, and the data is applied as on success.
		if (null != jsonParcel.get("errorCode")) {
			LogX.paint(this, "errorCode="+jsonParcel.get("errorCode").getString());
			if ("5015".equals(jsonParcel.get("errorCode").getString())) {
				mHandler.obtainMessage(YOUHUIQUAN_USER_UNONLINE).sendToTarget();
				return;
			}
			if ("0".equals(jsonParcel.get("isSuccess").getString())) {
				mHandler.obtainMessage(YOUHUIQUAN_FAILURE).sendToTarget();
				return;
			}
		} else {
			LogX.paint(this, "errorCode="+ jsonParcel.get("errorCode"));
		}
		
		// Each field is copied only when its key is present, so absent keys keep the bean's
		// earlier values. For example, a response with only advance updates yifubaoBalance and
		// nothing else.
		if (null != jsonParcel.get("achive")) {
			mUser.achive = jsonParcel.get("achive").getString();
		}
		if (null != jsonParcel.get("snTeck")) {
			mUser.yigouquanBalance = jsonParcel.get("snTeck").getString();
		}
		if (null != jsonParcel.get("advance")) {
			mUser.yifubaoBalance = jsonParcel.get("advance").getString();
		}
		if (null != jsonParcel.get("advCard")) {
			mUser.advCard = jsonParcel.get("advCard").getString();
		}
		
		SuningEBuyConfig.getInstance().getBeanStore().putBean("userBean", mUser);
		if (null != mHandler) {
			mHandler.sendEmptyMessage(YOUHUIQUAN_SUCCESS);
		}
		
		
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// Parse and network failures both map to YOUHUIQUAN_NETWORK_ERROR; the code itself is only
		// logged.
		LogX.paint(this, "ResponseCode = " + errorCode);
		if (null != mHandler) {
			
			mHandler.sendEmptyMessage(YOUHUIQUAN_NETWORK_ERROR);
		}
	}

 


}
