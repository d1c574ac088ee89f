/*
 * Requests the order and payment ids for a phone recharge and passes them to a Handler. The caller
 * sets the seven values with sendParams and then calls post, which sends them. The parser's
 * callback turns the response into one of three message codes.
 */
package com.mivaro.tv.ebuy.logical.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.GetPhoneOrderIdRequest;

import java.util.Map;

public class GetPhoneOrderIdProcessor implements IJSONParseOverListener {
	/**
	 * Message codes: 11 carries a Bundle holding OrderNo and PayOrderId, 22 carries the server's
	 * desc string, and 33 has no payload.
	 */
	private static final int GET_ORDERID_SUCCESS = 11;
	private static final int GET_ORDERID_FAILURE = 22;
	private static final int MSG_HTTP_ERROR = 33;

	private String mMobileNum;
	private String mPayMoney;
	private String mAccountNO;
	private String mIspType;
	private String mProvinceId;
	private String mProviderNO;
	private String mCustNum;

	private DefaultJSONListener mJSONListener = new DefaultJSONListener(this);
	private Handler mHandler;

	public GetPhoneOrderIdProcessor(Handler nHandler) {
		mHandler = nHandler;
	}

	/**
	 * Relies on sendParams having run first; otherwise every parameter is still null.
	 */
	public void post() {
		GetPhoneOrderIdRequest request = new GetPhoneOrderIdRequest(
				mJSONListener);
		request.setParams(mMobileNum, mPayMoney, mAccountNO, mIspType,
				mProvinceId, mProviderNO, mCustNum);
		request.httpPost();
	}

	/**
	 * Only stores values; nothing is sent until post is called, and a later call replaces all
	 * seven.
	 */
	public void sendParams(String mobileNum, String payMoney, String accountNO,
			String ispType, String provinceId, String providerNO, String custNum) {
		mMobileNum = mobileNum;
		mPayMoney = payMoney;
		mAccountNO = accountNO;
		mIspType = ispType;
		mProvinceId = provinceId;
		mProviderNO = providerNO;
		mCustNum = custNum;
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		String errCode = jsonParcel.get("errCode").getString();
		String orderNo = jsonParcel.get("orderNo").getString();
		String payOrderId = jsonParcel.get("payOrderId").getString();
		String desc = jsonParcel.get("desc").getString();
		// TextUtils.isEmpty treats both null and "" as no error, so either value means success.
		if (TextUtils.isEmpty(errCode)) {
			Bundle mbundle = new Bundle();
			mbundle.putString("OrderNo", orderNo);
			mbundle.putString("PayOrderId", payOrderId);

			Message mMessage = new Message();
			mMessage.what = GET_ORDERID_SUCCESS;
			mMessage.obj = mbundle;
			mHandler.sendMessage(mMessage);

		} else {
			Message mMessage = new Message();
			mMessage.what = GET_ORDERID_FAILURE;
			mMessage.obj = desc;
			mHandler.sendMessage(mMessage);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		mHandler.sendEmptyMessage(MSG_HTTP_ERROR);
	}

}
