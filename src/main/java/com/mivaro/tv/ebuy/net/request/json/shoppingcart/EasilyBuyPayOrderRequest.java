/*
 * Builds the form that submits payment for a direct-purchase order. setParams copies eight values
 * into fields, and getPostParams turns each into a trimmed name-value pair after the fixed
 * catalog, language and store values, with the boolean written as "true" or "false". Requests use
 * https_prefix and a 1000 × 60 time-out.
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
 * 直接购买订单 请求支付
 */
public class EasilyBuyPayOrderRequest extends JSONRequest implements
		IStrutsAction {

	private String mOrderId;
	private String mPolicyId;
	private String mSubPolicyId;
	private String mSubCodpolicyId;
	private String mPrepay;
	private boolean isPrepay;
	private String mPassword;
	private String mPhoneNumber;

	public EasilyBuyPayOrderRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	protected int getTimeOutDuration() {
		return 1000 * 60;
	}

	/**
	 * The argument order differs from the output order: the phone number is the third argument but
	 * is sent as "orderPlacerTel" near the end, and subpolicyid comes last. Every string argument
	 * must be non-null, because getPostParams calls trim() on each one.
	 */
	public void setParams(String orderId, String policyId,
			String orderPlacerTel, String subCodpolicyId, boolean isPrepay,
			String prepay, String password, String subpolicyid) {
		mOrderId = orderId;
		mPolicyId = policyId;
		mPhoneNumber = orderPlacerTel;
		mSubCodpolicyId = subCodpolicyId;
		this.isPrepay = isPrepay;
		mPrepay = prepay;
		mPassword = password;
		mSubPolicyId = subpolicyid;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppOrderProcess";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();

		mNameValuePairs
				.add(new BasicNameValuePair("catalogId", "10051"));
		mNameValuePairs.add(new BasicNameValuePair("langId", "-7"));
		mNameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		mNameValuePairs.add(new BasicNameValuePair("orderId", mOrderId.trim()));
		mNameValuePairs.add(new BasicNameValuePair("policyId", mPolicyId
				.trim()));
        mNameValuePairs.add(new BasicNameValuePair("subCodpolicyId", mSubCodpolicyId.trim()));
		mNameValuePairs.add(new BasicNameValuePair("prepay", mPrepay.trim()));
		// String.valueOf(boolean) yields "true" or "false", which never have whitespace, so trim()
		// here leaves the value unchanged.
		mNameValuePairs.add(new BasicNameValuePair("isPrepay", String
				.valueOf(isPrepay).trim()));
		mNameValuePairs.add(new BasicNameValuePair("orderPlacerTel",
				mPhoneNumber.trim()));
		// The password is sent as eppPayPwd with outer whitespace removed, so a password that
		// starts or ends with spaces is changed before sending.
		mNameValuePairs.add(new BasicNameValuePair("eppPayPwd", mPassword
				.trim()));
		mNameValuePairs.add(new BasicNameValuePair("subpolicyid", mSubPolicyId
				.trim()));
		return mNameValuePairs;
	}
}
