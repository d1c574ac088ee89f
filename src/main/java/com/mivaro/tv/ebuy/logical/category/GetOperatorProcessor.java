/*
 * Looks up the operator and province for a phone number and reports the result through a
 * PhoneRechrgeFragment.PhoneRechargeComponent holder plus a Handler message. sendRequest posts the
 * number. On an empty errorCode, onParseOver fills the holder and sends 10; otherwise it stores
 * errorDesc in mStrError and sends 20. The holder is always written before its message is sent.
 */
package com.mivaro.tv.ebuy.logical.category;

import android.os.Handler;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.category.GetOperatorRequest;
import com.mivaro.tv.ebuy.ui.payment.PhoneRechrgeFragment;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * 查询运营商业务处理类
 */
public class GetOperatorProcessor implements IJSONParseOverListener
	{
	/** 查询运营商FAILURE */
	private static final int QUERY_OPERATOR_FAILURE = 20;

	/** 查询运营商SUCCESS */
	private static final int QUERY_OPERATOR_SUCCESS = 10;

	/** 默认JSON监听 */
	private HttpListenerAdapter mListener;
	private PhoneRechrgeFragment.PhoneRechargeComponent mPhoneRechargeComponent;
	private Handler mHandler;
	/** 获取的错误号 */
	private String mErrorCode;
	/** 获取的错误描述 */
	private String mErrorDesc;

	/**
	 * 建造器
	 */
	public GetOperatorProcessor(PhoneRechrgeFragment.PhoneRechargeComponent pPhoneRechargeComponent,Handler pHandler)
		{
			super();
			mPhoneRechargeComponent = pPhoneRechargeComponent;
			mListener = new DefaultJSONListener(this);
			mHandler = pHandler;
		}

	/**
	 * 请求网络发送数据
	 */
	public void sendRequest(String pPhoneNumber)
		{
			// 发送网络请求数据
			GetOperatorRequest request = new GetOperatorRequest(mListener);
			request.setParams(pPhoneNumber);
			request.httpPost();
		}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel)
		{
			mErrorCode = jsonParcel.get("errorCode").getString();
			mErrorDesc = jsonParcel.get("errorDesc").getString();
			// The error code is logged at error level on every response, including the empty code
			// of a success.
			LogX.e("operator", mErrorCode);
			if ("".equals(mErrorCode))
				{

					mPhoneRechargeComponent.mOperator = jsonParcel.get(
							"ispType").getString();
					mPhoneRechargeComponent.mProvince = jsonParcel.get(
							"provinceName").getString();
					mPhoneRechargeComponent.mProvinceId = jsonParcel.get(
							"provinceId").getString();
					// Clearing mStrError on success drops any description left by an earlier
					// failed lookup.
					mPhoneRechargeComponent.mStrError = "";
					mHandler.sendEmptyMessage(QUERY_OPERATOR_SUCCESS);

				}
			else
				{
					mPhoneRechargeComponent.mStrError = mErrorDesc;
					mHandler.sendEmptyMessage(QUERY_OPERATOR_FAILURE);
				}
		}

	@Override
	public void parserJSONError(int code, String errorDescription)
		{
			// Parse errors send 20 without touching mStrError, which keeps whatever the last
			// response set.
			mHandler.sendEmptyMessage(QUERY_OPERATOR_FAILURE);
		}
	}
