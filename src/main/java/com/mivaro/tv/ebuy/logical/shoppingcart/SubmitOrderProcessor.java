/*
 * Submits an order for one payment flow and turns the server's answer into a delayed handler
 * message. The constructor used fixes the flow: the one taking a COD component sets pay model 1,
 * and the one taking a YFB balance component sets model 3; only that component is written when the
 * reply arrives. sendRequest or sendOKBRequest reads the order fields from the intent extras and
 * posts a request whose listener calls back onParseOver or parserJSONError. onParseOver stores the
 * error code on the component at once, and a Timer thread sends the matching message code to the
 * handler two seconds later.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.EasilyBuyPayOrderRequest;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.SubmitOrderRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.CODActivity;
import com.mivaro.tv.ebuy.ui.shoppingcart.YFBPayActivity;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SubmitOrderProcessor implements IJSONParseOverListener {
	private Handler mHandler;
	// 订单提交成功
	private static final int SUBMIT_SUCCESS = 40001;
	// 订单提交失败
	private static final int SUBMIT_FAILURE = 40002;
	// 订单输入错误
	private static final int SUBMIT_INPUT_WRONG = 40003;
	// 支付方式错误
	private static final int SUBMIT_MODEL_WRONG = 40004;
	// 订单状态重复提交
	private static final int SUBMIT_REPEAT = 40005;
	// 您的易付宝余额只有0元，不足以支付本订单，请使用其它支付方式。
	private static final int SUBMIT_MONEY_WRONG = 40006;
	// COD城市无法开展验证失败
	private static final int SUBMIT_CHECK_COD_ERROR = 40007;
	//货到付款订单验证码错误
	private static final int SUBMIT_VALIDATE_CODE_ERROR = 40008;
	
	//用户登出
	private static final int SUBMIT_LOGON_OFF = 40009;
	
	/**
	 * Shared by both request kinds; it wraps this object so that parse results come back to
	 * onParseOver or parserJSONError.
	 */
	private HttpListenerAdapter mListener;
	// 订单号
	private String mOrderId;
	// 支付方式
	private String mPolicyId;
	// 电话号码
	private String mPhoneNumber;
	// COD支付方式
	private String mSubCodpolicyId;
	// 是否预存款支付
	private boolean isPrepay;
	// 预存款支付金额
	private String mPrepay;
	// 密码
	private String mPassword;
	// subpolicyid
	private String mSubPolicyId;
	// 接收错误状态
	private String errorCode;

	/**
	 * Pay-model value for the YFB balance flow; the literal 1 is used for the COD flow.
	 */
	private final int num3 = 3;

	private String mValidateCode;
	

	private CODActivity.CODComponent mCODComponent;
	private YFBPayActivity.YFBBalanceComponent mYFBBalanceComponent;
	/**
	 * Sent for a wrong YFB password; it lies outside the 40001 to 40009 range used by the other
	 * submit codes.
	 */
	private static final int SUBMIT_PASSWORD_FAILURE = 2;
	private int mPayModel;

	public SubmitOrderProcessor(Handler mHandler, CODActivity.CODComponent mCODComponent) {
		mListener = new DefaultJSONListener(this);
		this.mHandler = mHandler;
		this.mCODComponent = mCODComponent;
		mPayModel = 1;
	}

	public SubmitOrderProcessor(Handler mHandler, YFBPayActivity.YFBBalanceComponent mYFBBalanceComponent) {
		mListener = new DefaultJSONListener(this);
		this.mHandler = mHandler;
		this.mYFBBalanceComponent = mYFBBalanceComponent;
		mPayModel = num3;
	}

	public void sendRequest(Intent intent) {
		Bundle bundle = intent.getExtras();
		mOrderId = bundle.getString("orderId");
		mPolicyId = bundle.getString("policyId");
		mPhoneNumber = bundle.getString("orderPlacerTel");
		mSubCodpolicyId = bundle.getString("subCodpolicyId");
		isPrepay = bundle.getBoolean("isPrepay");
		mPrepay = bundle.getString("prepay");
		mPassword = bundle.getString("eppPayPwd");
		mSubPolicyId = bundle.getString("subpolicyid");
		// A missing or empty validate code is sent as an empty string, so the request always gets
		// a non-null last argument.
		if (bundle.getString("validateCode") != null
				&& !"".equals(bundle.getString("validateCode"))) {
			LogX.d(this, bundle.getString("validateCode") + "");
			mValidateCode = bundle.getString("validateCode");
			
		} else {
			mValidateCode = "";
		}
		SubmitOrderRequest mSubmitOrderRequest = new SubmitOrderRequest(mListener);
		mSubmitOrderRequest.setParams(mOrderId, mPolicyId, mPhoneNumber, mSubCodpolicyId,
				isPrepay, mPrepay, mPassword, mSubPolicyId,mValidateCode);
		mSubmitOrderRequest.httpPost();
	}
	
	/**
	 * Takes the same extras as sendRequest except the validate code and posts them as an
	 * EasilyBuyPayOrderRequest; the reply goes through the same onParseOver.
	 */
	public void sendOKBRequest(Intent intent) {
		Bundle bundle = intent.getExtras();
		mOrderId = bundle.getString("orderId");
		mPolicyId = bundle.getString("policyId");
		mPhoneNumber = bundle.getString("orderPlacerTel");
		mSubCodpolicyId = bundle.getString("subCodpolicyId");
		isPrepay = bundle.getBoolean("isPrepay");
		mPrepay = bundle.getString("prepay");
		mPassword = bundle.getString("eppPayPwd");
		mSubPolicyId = bundle.getString("subpolicyid");
		
		EasilyBuyPayOrderRequest mEPayOrderRequest = new EasilyBuyPayOrderRequest(mListener);
		mEPayOrderRequest.setParams(mOrderId, mPolicyId, mPhoneNumber, mSubCodpolicyId,
				isPrepay, mPrepay, mPassword, mSubPolicyId);
		mEPayOrderRequest.httpPost();
	}

	@Override
	public void onParseOver(final Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
			// A null code fails every comparison below, so it is stored on the component as is and
			// ends as SUBMIT_FAILURE.
			errorCode = jsonParcel.get("errorCode").getString();
			if (1 == mPayModel) {
				mCODComponent.mErrorCode = errorCode;
			} else if (num3 == mPayModel) {
				// The password case is matched ignoring case. It stores the server's failure count
				// and, for counts 1, 2 or 3, a warning text, so any other count leaves the
				// previous mChanceMessage in place; mErrorCode is not set in this branch.
				if ("PasswordError".trim().equalsIgnoreCase(errorCode)) {
					mYFBBalanceComponent.mErrorNum = jsonParcel.get("errorNum").getString();
					// 支付密码已输错1次
					if ("1".equals(mYFBBalanceComponent.mErrorNum)) {
						mYFBBalanceComponent.mChanceMessage = "您的易付宝密码已经输错1次请重新输入，输错3次后您的易付宝账户将被冻结24小时！";
					} else if ("2".equals(mYFBBalanceComponent.mErrorNum)) {
						mYFBBalanceComponent.mChanceMessage = "您的易付宝密码已经输错2次请重新输入，输错3次后您的易付宝账户将被冻结24小时！";
					} else if ("3".equals(mYFBBalanceComponent.mErrorNum)) {
						mYFBBalanceComponent.mChanceMessage = "易付宝密码已经输错3次，您的易付宝账户将被冻结24小时！";
					}
				} else {
					mYFBBalanceComponent.mErrorCode = errorCode;
				}
			}
			// The delay runs on the Timer's own thread, and the task reads the errorCode field
			// when it fires, so a second reply within two seconds changes what an earlier task
			// reports.
			Timer mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// 订单提交成功
					if ("".equals(errorCode)) {
						// An empty code means success, and every unknown code falls through to
						// SUBMIT_FAILURE. For example, "OrderError" maps to SUBMIT_INPUT_WRONG but
						// "ordererror" does not, since only the password check ignores case.
						mHandler.sendEmptyMessage(SUBMIT_SUCCESS);
					} else if ("PasswordError".trim().equalsIgnoreCase(errorCode)) {
						// 易付宝密码错误
						mHandler.sendEmptyMessage(SUBMIT_PASSWORD_FAILURE);
					} else if ("OrderError".equals(errorCode)) {
						// 订单信息不全
						mHandler.sendEmptyMessage(SUBMIT_INPUT_WRONG);
					} else if ("PaymentError".equals(errorCode)) {
						// 支付方式错误
						mHandler.sendEmptyMessage(SUBMIT_MODEL_WRONG);
					} else if ("OrderStateSucess".equals(errorCode)) {
						// 确认提交之前，订单再次提交时进行判定
						mHandler.sendEmptyMessage(SUBMIT_REPEAT);
					} else if ("EPP_DEPOSIT_ERROR".equals(errorCode)) {
						// 您的易付宝余额只有0元，不足以支付本订单，请使用其它支付方式。
						mHandler.sendEmptyMessage(SUBMIT_MONEY_WRONG);
					} else if ("CHECK_COD_ERROR".equals(errorCode)) {
						// COD城市无法开展验证失败
						mHandler.sendEmptyMessage(SUBMIT_CHECK_COD_ERROR);
					} else if ("VALIDATE_CODE_ERROR".equals(errorCode)) {
						// 货到付款订单验证码错误
						mHandler.sendEmptyMessage(SUBMIT_VALIDATE_CODE_ERROR);
					} else if ("5015".equals(errorCode)) {
						// 用户登出，重新登陆
						mHandler.sendEmptyMessage(SUBMIT_LOGON_OFF);
					}else {
						mHandler.sendEmptyMessage(SUBMIT_FAILURE);
					}
				}
			}, 2000);
	}

	/**
	 * Parse and network errors are reported to the handler as SUBMIT_FAILURE.
	 */
	@Override
	public void parserJSONError(int errorCode, String errorMessage) {
		mHandler.sendEmptyMessage(SUBMIT_FAILURE);
	}

}
