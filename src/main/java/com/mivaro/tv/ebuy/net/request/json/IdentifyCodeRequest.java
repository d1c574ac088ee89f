/*
 * Requests a phone verification code from the USER_NEW_REGISTER action on the registration HTTPS
 * prefix. setParams stores the phone number. getPostParams encrypts it with PbeCipher, keyed by
 * the action name and PbeCipher.salt, and sends the hex result as encryptMT next to the store id.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.util.PbeCipher;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 获取验证码接口请求
 * 
 * 
 */
public class IdentifyCodeRequest extends JSONRequest implements IStrutsAction {
	private String mCellPhoneOfValidateCode;

	public IdentifyCodeRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_register_prdfix;
	}

	@Override
	public String getAction() {
		return USER_NEW_REGISTER;
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new SuningNameValuePair("storeId", "10052"));
		StringBuffer param = new StringBuffer();
		byte[] encryptedByte = null;
		
		// The phone number travels only inside the encrypted text, as a single name=value string.
		// If the number was never set, string concatenation encodes it as the text null.
		param.append("cellPhoneOfValidateCode=" + mCellPhoneOfValidateCode);
		byte[] paramByte = param.toString().getBytes();
		try {
			encryptedByte = PbeCipher.encrypt(paramByte, USER_NEW_REGISTER, PbeCipher.salt);
		} catch (Exception e) {
			// If encryption fails, encryptedByte stays null and is still passed to toHex below.
			e.printStackTrace();
		}
		String encryptStr = PbeCipher.toHex(encryptedByte);
		pairs.add(new SuningNameValuePair("encryptMT", encryptStr));
		return pairs;
	}

	public void setParams(String cellPhoneOfValidateCode) {
		mCellPhoneOfValidateCode = cellPhoneOfValidateCode;
		return;
	}
}
