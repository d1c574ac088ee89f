/*
 * Builds the quick-pay submit form. setParams stores seven values, and getPostParams sends fixed
 * store, catalog and language values, then the trimmed order and policy IDs, prepay values and pay
 * password, then empty flag and validateCode. Posted to https_prefix with a 1000 × 60 time-out,
 * under a different action from EasilyBuyPayOrderRequest and with no phone number.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 概述：快捷方式支付
 */
public class QuickPayRealRequest extends JSONRequest implements IStrutsAction {

	private String mOrderId;
	private String mPolicyId;
	private String mSubPolicyId; 
	private String mSubCodpolicyId;
	private String mPrepay;
	private boolean isPrepay;
	private String mEppPayPwd;

	public QuickPayRealRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	protected int getTimeOutDuration() {
		return 1000 * 60;
	}

	/**
	 * Unlike EasilyBuyPayOrderRequest.setParams, subpolicyid comes third here and prepay comes
	 * before isPrepay, so the two calls do not take arguments in the same order. Each string must
	 * be non-null, because each one is trimmed.
	 */
	public void setParams(String orderId, String policyId, String subpolicyid,
			String subCodpolicyId, String prepay, boolean isPrepay,
			String eppPayPwd) {
		mOrderId = orderId;
		mPolicyId = policyId;
		mSubPolicyId = subpolicyid;
		mSubCodpolicyId = subCodpolicyId;
		mPrepay = prepay;
		this.isPrepay = isPrepay;
		mEppPayPwd = eppPayPwd;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNMobilePaySubmit";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();

		mNameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		mNameValuePairs
				.add(new BasicNameValuePair("catalogId", "10051"));
		mNameValuePairs.add(new BasicNameValuePair("langId", "-7"));
		mNameValuePairs.add(new BasicNameValuePair("orderId", mOrderId.trim()));
		mNameValuePairs.add(new BasicNameValuePair("policyId", mPolicyId
				.trim()));
		mNameValuePairs.add(new BasicNameValuePair("subpolicyid",
				mSubPolicyId.trim()));
		mNameValuePairs.add(new BasicNameValuePair("subCodpolicyId",
				mSubCodpolicyId.trim()));
		mNameValuePairs.add(new BasicNameValuePair("prepay", mPrepay.trim()));
		mNameValuePairs.add(new BasicNameValuePair("isPrepay", String
				.valueOf(isPrepay).trim()));
		mNameValuePairs.add(new BasicNameValuePair("eppPayPwd", mEppPayPwd
				.trim()));
		// flag and validateCode are always sent as empty strings, so the keys are present with no
		// value.
		mNameValuePairs.add(new BasicNameValuePair("flag", ""));
		mNameValuePairs.add(new BasicNameValuePair("validateCode", ""));

		return mNameValuePairs;
	}
}
