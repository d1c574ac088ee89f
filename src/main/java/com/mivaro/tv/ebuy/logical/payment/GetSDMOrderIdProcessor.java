/*
 * Obtains an order number and payment id for a bill payment described by ten fields and reports
 * them to a Handler. sendParams stores the fields, and post sends them in the same order. The
 * parser's callback then turns the response or a failure into a message.
 */
package com.mivaro.tv.ebuy.logical.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.GetSDMOrderIdRequest;

import java.util.Map;

/**
 * 获取订单号 Processor
 *
 */
public class GetSDMOrderIdProcessor implements IJSONParseOverListener {
	
	/**
	 * Only two codes are used: 11 carries a Bundle with OrderNo and PayId, and 22 carries a String
	 * reason from either the server or the parser.
	 */
	private static final int GET_ORDERID_SUCCESS = 11;
	private static final int GET_ORDERID_FAILURE = 22;

	private String mModelId;
	private String mChargeAccount;
	private String mAccountNo;
	private String mCustomerName;
	private String mPayAmount;
	private String mContractNo;
	private String mBeginDate;
	private String mEndDate;
	private String mAccountTerm;
	private String mCustNum;
	
	private DefaultJSONListener mJSONListener;
	private Handler mHandler;

	public GetSDMOrderIdProcessor(Handler mHandler) {
		mJSONListener = new DefaultJSONListener(this);
		this.mHandler = mHandler;
	}

	/**
	 * Call sendParams first; otherwise all ten values are sent as null.
	 */
	public void post() {
		GetSDMOrderIdRequest mRequest = new GetSDMOrderIdRequest(mJSONListener);
		mRequest.setParams(mModelId, mChargeAccount, mAccountNo, mCustomerName, mPayAmount,
				mContractNo, mBeginDate, mEndDate, mAccountTerm, mCustNum);
		mRequest.httpPost();

	}

	/**
	 * The parameters shadow the fields, so each assignment needs this.; without it the fields
	 * would stay unset.
	 */
	public void sendParams(String mModelId, String mChargeAccount, String mAccountNo, String mCustomerName,
								String mPayAmount, String mContractNo, String mBeginDate, String mEndDate, String mAccountTerm,
								String mCustNum) {

		this.mModelId = mModelId;
		this.mChargeAccount = mChargeAccount;
		this.mAccountNo = mAccountNo;
		this.mCustomerName = mCustomerName;
		this.mPayAmount = mPayAmount;
		this.mContractNo = mContractNo;
		this.mBeginDate = mBeginDate;
		this.mEndDate = mEndDate;
		this.mAccountTerm = mAccountTerm;
		this.mCustNum = mCustNum;

	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		String errCode = jsonParcel.get("errCode").getString();
		String orderNo = jsonParcel.get("orderNo").getString();
		String payId = jsonParcel.get("payId").getString();
		String desc = jsonParcel.get("desc").getString();

		// An errCode that is null or empty means success. Any text, even a single space, selects
		// the failure branch with desc as the message.
		if (TextUtils.isEmpty(errCode)) {
			Bundle nBundle = new Bundle();
			nBundle.putString("OrderNo", orderNo);
			nBundle.putString("PayId", payId);

			Message mMag = new Message();
			mMag.what = GET_ORDERID_SUCCESS;
			mMag.obj = nBundle;
			mHandler.sendMessage(mMag);

		} else {
			Message mMag = new Message();
			mMag.what = GET_ORDERID_FAILURE;
			mMag.obj = desc;
			mHandler.sendMessage(mMag);
		}

	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// Parse and network failures reuse GET_ORDERID_FAILURE, so the handler cannot tell them
		// from server errors by code, only by the obj text.
		Message mMag = new Message();
		mMag.what = GET_ORDERID_FAILURE;
		mMag.obj = why;
		mHandler.sendMessage(mMag);
	}

}
