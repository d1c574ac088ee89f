/*
 * Activates or completes a payment (Epp) account, with the mode chosen by the two setParams
 * overloads. The one-argument form sends only the logon id type with an empty actionType. The
 * varargs form sets actionType to "completeEppAccount" and raises mFlag, so getPostParams also
 * sends the mobile, payment passwords, real name, id card, security question and answer, and an
 * optional validation code. The prefix is https_prefix from SuningEBuyConfig.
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
 * 激活 Epp 账户
 *
 */
public class YfbActivateRequest extends JSONRequest implements IStrutsAction {

	private String mActionType;
	private String mLogonIdType;
	
	private String mMobile;
	private String mPayPwd;
	private String mConfirmPayPwd;
	private String mRealName;
	private String mIdCardType;
	private String mIdCardNum;
	private String mSafePro;
	private String mSafeAnswer;
	private String mValidateCode;
	
	/**
	 * Picks which body getPostParams builds; each setParams overload sets it.
	 */
	private boolean mFlag = false;
	
	public YfbActivateRequest(IHttpListener listener) {
		super(listener);
	}
	
	/**
	 * 初始化用户信息
	 */
	public void setParams(String... params) {
		// Expects at least ten values in this order: logonIdType, mobile, payPwd, confirmPayPwd,
		// realName, idCardType, idCardNum, safePro, safeAnswer, validateCode. Fewer values throw
		// ArrayIndexOutOfBoundsException, and extra values are ignored.
		mActionType = "completeEppAccount";
		mLogonIdType = params[0];
		mMobile = params[1];
		mPayPwd = params[2];
		mConfirmPayPwd = params[3];
		mRealName = params[4];
		mIdCardType = params[5];
		mIdCardNum = params[6];
		mSafePro = params[7];
		mSafeAnswer = params[8];
		mValidateCode = params[9];
		
		mFlag = true;
	}

	/**
	 * 初始化账号
	 * @param logonIdType
	 */
	public void setParams(String logonIdType) {
		// A single String argument binds to this overload rather than the varargs one, because
		// Java prefers the fixed-arity match. Switching to it leaves the earlier detail fields
		// stored but not sent.
		mActionType = "";
		mLogonIdType = logonIdType;
		mFlag = false;
	}
	
	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().https_prefix;
	}

	@Override
	public String getAction() {
		return "SNmobileActiveEppCmd";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("logonIdType", mLogonIdType));
		nvps.add(new SuningNameValuePair("actionType", mActionType));
		if (mFlag) {
			nvps.add(new SuningNameValuePair("mobile", mMobile));
			nvps.add(new SuningNameValuePair("payPwd", mPayPwd));
			nvps.add(new SuningNameValuePair("confirmPayPwd", mConfirmPayPwd));
			nvps.add(new SuningNameValuePair("realName", mRealName));
			nvps.add(new SuningNameValuePair("idCardType", mIdCardType));
			nvps.add(new SuningNameValuePair("idCardNum", mIdCardNum));
			nvps.add(new SuningNameValuePair("safePro", mSafePro));
			nvps.add(new SuningNameValuePair("safeAnswer", mSafeAnswer));

			// Passing null or "" as the tenth value leaves out the validateCode pair.
			if ( mValidateCode != null && !"".equals(mValidateCode)) {
				nvps.add(new SuningNameValuePair("validateCode", mValidateCode));
			}
		}

		return nvps;
	}

}
