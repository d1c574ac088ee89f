/*
 * Queries the discount for a phone number and recharge amount, fills a
 * PhoneRechrgeFragment.ReduceComponent, and signals the Handler with 30 on success or 40 on
 * failure. sendRequest builds a new request on each call. onParseOver reads errorCode and
 * errorDesc, then writes reduceMoney and providerNO on success, or errorDesc into mStrError
 * otherwise.
 */
package com.mivaro.tv.ebuy.logical.category;

import android.os.Handler;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.category.GetReduceRequest;
import com.mivaro.tv.ebuy.ui.payment.PhoneRechrgeFragment;

import java.util.Map;

/**
 * 查询优惠业务处理类
 */
public class GetReduceProcessor implements IJSONParseOverListener
	{
	/** 查询优惠FAILURE */
	private static final int QUERY_REDUCE_FAILURE = 40;

	/** 查询优惠SUCCESS */
	private static final int QUERY_REDUCE_SUCCESS = 30;
	/** 默认JSON监听 */
	private HttpListenerAdapter mListener;
	private Handler mHandler;
	private PhoneRechrgeFragment.ReduceComponent mReduceComponent;

	/** 获取的错误号 */
	private String mErrorCode;
	/** 获取的错误描述 */
	private String mErrorDesc;

	/**
	 * 建造器
	 */
	public GetReduceProcessor(PhoneRechrgeFragment.ReduceComponent pReduceComponent,Handler pHandler)
		{
			super();
			mListener = new DefaultJSONListener(this);
			mHandler = pHandler;
			mReduceComponent = pReduceComponent;
		}

	/**
	 * 请求网络发送数据
	 */
	public void sendRequest(String pPhoneNum, String pFillmoney)
		{
			// 发送网络请求数据
			GetReduceRequest request = new GetReduceRequest(mListener);

			request.setParams(pPhoneNum, pFillmoney);
			request.httpPost();
		}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel)
		{
			mErrorCode = jsonParcel.get("errorCode").getString();
			mErrorDesc = jsonParcel.get("errorDesc").getString();
			// Only an empty errorCode counts as success; any non-empty code, whatever its length,
			// leads to 40.
			if ("".equals(mErrorCode))
				{
					mReduceComponent.mReduceMoney = jsonParcel.get(
							"reduceMoney").getString();
					mReduceComponent.mProviderNO = jsonParcel.get(
							"providerNO").getString();
					// mStrError is reset so that an earlier failure's description does not remain
					// beside the new values.
					mReduceComponent.mStrError = "";
					mHandler.sendEmptyMessage(QUERY_REDUCE_SUCCESS);
				}
			else
				{
					// On failure, mReduceMoney and mProviderNO keep the values from the last
					// successful response.
					mReduceComponent.mStrError = mErrorDesc;
					mHandler.sendEmptyMessage(QUERY_REDUCE_FAILURE);
				}
		}

	@Override
	public void parserJSONError(int code, String errorDescription)
		{
			// Parse errors send 40 but leave mStrError unchanged.
			mHandler.sendEmptyMessage(QUERY_REDUCE_FAILURE);
		}
	}
