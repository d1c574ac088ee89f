/*
 * Submits a phone number and the verification code received for it to confirm a mobile account.
 * The values stored by setParams are sent as phone1 and validCode, with a fixed storeId and a
 * pageFlag naming the activate-mobile view.
 */
package com.mivaro.tv.ebuy.net.request.json.myebuy;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConfirmMobileAccountRequest extends JSONRequest 
					implements IStrutsAction {

	
	private String mPhone;
	private String mValidCode;
	
	public ConfirmMobileAccountRequest(IHttpListener listener) {
		super(listener);
	}

	/**
	 * Call this before getPostParams; unset values leave the phone1 and validCode pairs holding
	 * null.
	 */
	public void setParams(String phone, String validCode) {
		mPhone = phone;
		mValidCode = validCode;
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNiPhoneConfirmMobileAccount";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("pageFlag", "ActivateMobileView"));
		// The phone number goes out under the key phone1, not phone.
		nvps.add(new SuningNameValuePair("phone1", mPhone));
		nvps.add(new SuningNameValuePair("validCode", mValidCode));
		return nvps;
	}

}
