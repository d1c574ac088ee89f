/*
 * Submits a phone bill top-up payment and reports the outcome both to a fragment and to a Handler.
 * sendRequest copies the intent extras into fields and posts them. onParseOver or parserJSONError
 * then sets an error text on the fragment when needed and sends one of three message codes.
 */
package com.mivaro.tv.ebuy.logical.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.BillPayRequest;
import com.mivaro.tv.ebuy.ui.payment.PhoneBillPayFragment;

import java.util.Map;

public class BillPayProcessor implements IJSONParseOverListener {
	/**
	 * Message codes: 11 is success with the order number in obj, 12 is a server-side failure, and
	 * 51 is a parse or network failure.
	 */
	private static final int PAY_BILL_SUCCESS = 11;
	private static final int PAY_BILL_FAILURE = 12;
	private static final int PAY_BILL_FAILURE_FOR_NET = 51;
	private HttpListenerAdapter mListener = null;

	private PhoneBillPayFragment mPhoneBillPay = null;
	private Handler mHandler = null;

	private String mPhoneNum;
	private String mFillMoney;
	private String mIspType; // 运营商类型
	private String mProvinceId; // 省份ID
	private String mProviderNO; // 所属运营商编号
	private String mProvinceName;
	private String mAccountNo;
	private String mYFBPassword;
	private String validateCode;
	private String custNum;

	public BillPayProcessor(PhoneBillPayFragment phoneBillPay, Handler handler) {
		mListener = new DefaultJSONListener(this);
		mPhoneBillPay = phoneBillPay;
		mHandler = handler;
	}

	/**
	 * The intent must carry extras. Every call overwrites each field, and a missing key becomes
	 * null.
	 */
	public void sendRequest(Intent intent) {
		Bundle bundle = intent.getExtras();
		mPhoneNum = bundle.getString("mobilenum");
		mFillMoney = bundle.getString("fillmoney");
		mIspType = bundle.getString("ispType");
		mProvinceId = bundle.getString("provinceId");
		mProviderNO = bundle.getString("providerNo");
		mProvinceName = bundle.getString("provinceName");
		mAccountNo = bundle.getString("accountNo");
		mYFBPassword = bundle.getString("yfbpassword");
		validateCode = bundle.getString("validateCode");
		custNum = bundle.getString("custNum");
		BillPayRequest mRequest = new BillPayRequest(mListener);
		// The argument order here differs from the order in which the extras were read. It must
		// match what BillPayRequest.setParams expects: phone, amount, password, account, ISP type,
		// province id, province name, provider number, validate code, customer number.
		mRequest.setParams(mPhoneNum, mFillMoney, mYFBPassword, mAccountNo,
				mIspType, mProvinceId, mProvinceName, mProviderNO,
				validateCode, custNum);
		mRequest.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {

		String returnCode = jsonParcel.get("returncode")
				.getString(); // 是否成功
		String errorCode = jsonParcel.get("errorCode")
				.getString(); // 错误码
		String orderNo = jsonParcel.get("orderNo").getString();
		Message mMessage;
		// Success needs returncode "1" and an empty errorCode. For example, returncode "1" with
		// errorCode "E1" still counts as a failure.
		if ("1".equals(returnCode)
				&& errorCode.equals("")) {
			mMessage = new Message();
			mMessage.obj = orderNo;
			mMessage.what = PAY_BILL_SUCCESS;
			mHandler.sendMessage(mMessage);
		} else {
			// The error is stored on the fragment before the message is queued, so whoever handles
			// PAY_BILL_FAILURE can read it.
			mPhoneBillPay.setError(errorCode);
			mHandler.sendEmptyMessage(PAY_BILL_FAILURE);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		mPhoneBillPay.setError(why);
		mHandler.sendEmptyMessage(PAY_BILL_FAILURE_FOR_NET);
	}

}
