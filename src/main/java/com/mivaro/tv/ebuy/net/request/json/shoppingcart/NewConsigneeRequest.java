/*
 * Builds an address-add form from ten strings stored by setParams. getPostParams passes nine of
 * them through as name-value pairs, while storeId is always sent as the literal "10052". Posted to
 * https_prefix.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Same action as NewAddressRequest, also sent over https, but with values neither trimmed nor
 * pre-encoded.
 */
public class NewConsigneeRequest extends JSONRequest implements IStrutsAction {
	/**
	 * These fields are package-private, so classes in the same package can read or overwrite them
	 * directly without going through setParams.
	 */
	String memberId;
	String state;
	String city;
	String addressField1;
	String addressField2;
	String address1;
	String firstName;
	String phone1;
	String nickName;
	String storeId;

	public NewConsigneeRequest(IHttpListener listener) {
		super(listener);
	}

	public void setParams(String memberId, String state, String city,
			String addressField1, String addressField2, String address1,
			String firstName, String phone1, String nickName, String storeId) {
		this.memberId = memberId;
		this.state = state;
		this.city = city;
		this.addressField1 = addressField1;
		this.addressField2 = addressField2;
		this.address1 = address1;
		this.firstName = firstName;
		this.phone1 = phone1;
		this.nickName = nickName;
		this.storeId = storeId;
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
	 * No trim() is called here, so null values are passed on to the pair constructor instead of
	 * throwing in this method.
	 */
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("memberId",memberId));
		nvps.add(new SuningNameValuePair("state", state));
		nvps.add(new SuningNameValuePair("city", city));
		nvps.add(new SuningNameValuePair("addressField1", addressField1));
		nvps.add(new SuningNameValuePair("addressField2", addressField2));
		nvps.add(new SuningNameValuePair("address1", address1));
		nvps.add(new SuningNameValuePair("firstName", firstName));
		nvps.add(new SuningNameValuePair("phone1", phone1));
		nvps.add(new SuningNameValuePair("nickName", nickName));
		// This literal is sent whatever storeId value setParams received.
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		return nvps;
	}

}
