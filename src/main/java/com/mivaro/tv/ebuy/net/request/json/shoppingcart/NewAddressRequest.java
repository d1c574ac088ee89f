/*
 * Builds the address-add form. setParams stores nine strings, and getPostParams sends each one
 * trimmed, with address1 and firstName also URL-encoded. Every value, plus a fixed storeId, is
 * wrapped in a pair given the charset name "utf-8". Posted to https_prefix under the same action
 * as NewConsigneeRequest.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class NewAddressRequest extends JSONRequest implements IStrutsAction {
	private String mUserId;

	private String mState;

	private String mCity;

	private String mAddressField1;

	private String mAddressField2;

	private String mAddress1;

	private String mFirstName;

	private String mPhone1;

	private String mNickName;

	public NewAddressRequest(IHttpListener listener) {
		super(listener);
	}

	/**
	 * Arguments map by position: the first goes into mUserId and is sent as memberId, region and
	 * area become addressField1 and addressField2, receiver becomes firstName, receiverMobile
	 * becomes phone1, and tag becomes nickName.
	 */
	public void setParams(String address, String state, String city,
			String region, String area, String addressText, String receiver,
			String receiverMobile, String tag) {
		mUserId = address;
		mState = state;
		mCity = city;
		mAddressField1 = region;
		mAddressField2 = area;
		mAddress1 = addressText;
		mFirstName = receiver;
		mPhone1 = receiverMobile;
		mNickName = tag;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneAppAddressAdd";
	}

	/**
	 * Every field is trimmed, so each must be non-null or a NullPointerException is thrown before
	 * any list is returned.
	 */
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
		mNameValuePairs.add(new SuningNameValuePair("memberId", mUserId.trim(),
				"utf-8"));
		mNameValuePairs
				.add(new SuningNameValuePair("state", mState.trim(), "utf-8"));
		mNameValuePairs
				.add(new SuningNameValuePair("city", mCity.trim(), "utf-8"));
		mNameValuePairs.add(new SuningNameValuePair("addressField1",
				mAddressField1.trim(), "utf-8"));
		mNameValuePairs.add(new SuningNameValuePair("addressField2",
				mAddressField2.trim(), "utf-8"));
		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into '+'. For example, "Room 5" becomes "Room+5" before it is wrapped.
		mNameValuePairs.add(new SuningNameValuePair("address1", URLEncoder
				.encode(mAddress1.trim()), "utf-8"));
		mNameValuePairs.add(new SuningNameValuePair("firstName", URLEncoder
				.encode(mFirstName.trim()), "utf-8"));
		mNameValuePairs.add(new SuningNameValuePair("phone1", mPhone1.trim(),
				"utf-8"));
		mNameValuePairs.add(new SuningNameValuePair("nickName", mNickName
				.trim(), "utf-8"));
		mNameValuePairs.add(new SuningNameValuePair("storeId", "10052",
				"utf-8"));

		return mNameValuePairs;
	}

}
