/*
 * Collects the fields of a payment-confirm request, posts them over HTTP, and turns the parsed
 * JSON reply into a message on the caller's Handler. setParams must run before post, or the
 * request carries empty-string defaults and a null customer number. The DefaultJSONListener routes
 * the reply back to onParseOver or parserJSONError on this object.
 */
package com.mivaro.tv.ebuy.logical.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.PanmentMultiplyConfirmRequest;

import java.util.Map;

public class PanmentMultiplyConfirmProcessor implements
		IJSONParseOverListener {

	private String strTypecode = "";

	private String strChargeAccount = "";

	private String strPayAmount = "";

	private String strAccountNo = "";

	private String strAccountName = "";

	private String strContractNo = "";

	private String strBeginDate = "";

	private String strEndDate = "";

	private String strAccountTerm = "";

	private String strChargePwd = "";

	private String mCustNum;

	private DefaultJSONListener mJSONListener; // JSON 回调监听器

	private Handler mHandler;

	/**
	 * Message codes the receiving Handler must match: 2 for failure and 3 for success.
	 */
	private final static int UPDATE_QUEST_CONFIRM_FAIL = 2;

	private final static int UPDATE_QUEST_CONFIRM_SUCCESS = 3;

	public PanmentMultiplyConfirmProcessor(Handler handler) {
		mHandler = handler;
		mJSONListener = new DefaultJSONListener(this);
	}

	/**
	 * A fresh request is built from the current field values on each call, so repeated calls
	 * resend the same parameters.
	 */
	public void post() {
		PanmentMultiplyConfirmRequest request = new PanmentMultiplyConfirmRequest(
				mJSONListener);
		request.setParams(strTypecode, strChargeAccount, strPayAmount,
				strAccountNo, strAccountName, strContractNo, strBeginDate,
				strEndDate, strAccountTerm, strChargePwd, mCustNum);
		request.httpPost();
	}

	/**
	 * Only stores values, and nothing is sent until post; the first argument fills strTypecode.
	 */
	public void setParams(String typemode, String chargeAccount,
			String payAmount, String accountNo, String accountName,
			String contractNo, String beginDate, String endDate,
			String accountTerm, String chargePwd, String custNum) {

		strTypecode = typemode;
		strChargeAccount = chargeAccount;
		strPayAmount = payAmount;
		strAccountNo = accountNo;
		strAccountName = accountName;
		strContractNo = contractNo;
		strBeginDate = beginDate;
		strEndDate = endDate;
		strAccountTerm = accountTerm;
		strChargePwd = chargePwd;
		mCustNum = custNum;
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		String strerror = jsonParcel.get("errorCode").getString();
		String orderNo = "";
		// A null or empty errorCode counts as success, and the order number stays an empty string
		// when the reply has no orderNo key.
		if (TextUtils.isEmpty(strerror)) {
			if (jsonParcel.get("orderNo") != null) {
				orderNo = jsonParcel.get("orderNo").getString();
			}
			Message msg = new Message();
			msg.obj = orderNo;
			msg.what = UPDATE_QUEST_CONFIRM_SUCCESS;
			mHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.obj = strerror;
			msg.what = UPDATE_QUEST_CONFIRM_FAIL;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// Parse failures send the failure code without an obj, so the Handler cannot rely on
		// msg.obj holding an error string.
		mHandler.sendEmptyMessage(UPDATE_QUEST_CONFIRM_FAIL);
	}
}
