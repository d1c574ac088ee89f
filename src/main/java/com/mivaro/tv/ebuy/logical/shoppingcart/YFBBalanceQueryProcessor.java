/*
 * Queries the YFB account balance, saves it on the balance component and shows it in the
 * component's text view. The handler first runs the view update and then receives
 * QUERY_BALANCE_SUCCESS or QUERY_BALANCE_FAILURE, depending on whether the reply's error code is
 * empty.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.content.Context;
import android.os.Handler;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.YFBBalanceQueryRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.YFBPayActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;

import java.util.Map;

public class YFBBalanceQueryProcessor implements IJSONParseOverListener {
	private HttpListenerAdapter mListener;
	private Handler mHandler;
	private YFBPayActivity.YFBBalanceComponent mYFBBalanceComponent;
	private Context mContext;
	// 查询余额成功
	private static final int QUERY_BALANCE_SUCCESS = 10;
	// 查询余额失败
	private static final int QUERY_BALANCE_FAILURE = 20;
	// 成功后显示的余额
	private String mShowBalance;
	// 接收错误状态
	private String errorCode;

	public YFBBalanceQueryProcessor(Handler mHandler, YFBPayActivity.YFBBalanceComponent mYFBBalanceComponent,
			Context mContext) {
		mListener = new DefaultJSONListener(this);
		this.mHandler = mHandler;
		this.mYFBBalanceComponent = mYFBBalanceComponent;
		this.mContext = mContext;
	}

	public void sendRequest(String globleUserId) {
		YFBBalanceQueryRequest mYFBBalanceQueryRequest = new YFBBalanceQueryRequest(mListener);
		mYFBBalanceQueryRequest.setParams(globleUserId);
		mYFBBalanceQueryRequest.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// The view update is posted before the status message on the same handler, so the text is
		// set before that message is handled.
		mShowBalance = jsonParcel.get("balance").getString();
		errorCode = jsonParcel.get("errorCode").getString();
		// 如果为空，显示0元
		if ("".equals(mShowBalance)) {
			// An empty balance is stored and shown as 0.00, so this path never leaves an empty
			// string on the component.
			mYFBBalanceComponent.mQueryBalance = "0.00";
			mShowBalance = "0.00";
		} else {
			// 保存余额便于提交订单时使用的变量
			mYFBBalanceComponent.mQueryBalance = mShowBalance;
		}
		// 显示账户余额
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The currency flag is prefixed and then every comma is removed, so a formatted
				// 1,234.00 shows as 1234.00 after the flag.
				mYFBBalanceComponent.yfbRemain.setText((""
						+ mContext.getResources().getString(R.string.price_flag)
						+ SuningFunctionUtils.formatePrice(mShowBalance)).replace(",", "").trim());
			}

		});
		// 接收成功状态码
		if ("".equals(errorCode)) {
			mHandler.sendEmptyMessage(QUERY_BALANCE_SUCCESS);
		} else {
			mHandler.sendEmptyMessage(QUERY_BALANCE_FAILURE);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String errorMessage) {
		// Parse and network errors leave the component and the displayed text unchanged.
		mHandler.sendEmptyMessage(QUERY_BALANCE_FAILURE);
	}
}
