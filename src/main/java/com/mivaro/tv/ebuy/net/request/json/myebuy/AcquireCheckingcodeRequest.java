/*
 * Asks the server to send a verification code to a phone number. setParams stores the cellphone
 * and step. getPostParams sends them with a fixed storeId and the action value "send" to the
 * SNmobileSendActMsgCmd action under the configured http_prefix.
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

/**
 * 获取验证码
 *
 */
public class AcquireCheckingcodeRequest extends JSONRequest implements
		IStrutsAction {

	private String mCellphone;
	private String mStep;
	
	public AcquireCheckingcodeRequest(IHttpListener listener) {
		super(listener);
	}
	
	/**
	 * Call this before the request builds its body; otherwise the cellphone and step pairs carry
	 * null. The step string is passed through unchanged.
	 */
	public void setParams(String cellphone, String step) {
		mCellphone = cellphone;
		mStep = step;
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNmobileSendActMsgCmd";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("action", "send"));
		nvps.add(new SuningNameValuePair("cellphone", mCellphone));
		nvps.add(new SuningNameValuePair("step", mStep));
		return nvps;
	}
}
