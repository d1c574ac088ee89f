/*
 * Builds the reset-password call, which sends the logon id, an activation code and the new
 * password twice. setParams stores these values, and the JSONRequest base then reads prefix,
 * action and POST pairs from this object. setParams must be called first.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @desc 重置密码
 */
public class ResetPasswordRequest extends JSONRequest implements IStrutsAction {
    private String mLogonId;
    private String mActiveCode;
    private String mPassword;
    private String mPasswordVerify;

    public ResetPasswordRequest(IHttpListener httpListener)
    {
        super(httpListener);
    }

    public void setParams(String logonId, String activeCode,String password,String passwordVerify){
        mLogonId = logonId;
        mActiveCode = activeCode;
        mPassword = password;
        mPasswordVerify = passwordVerify;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNmobileResetPassword";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        // The logon id is not trimmed, unlike the fields after it, so it is sent exactly as passed
        // to setParams.
        nvps.add(new SuningNameValuePair("logonId", mLogonId));
        // The activation code and both passwords are trimmed; if any of them is null, this throws
        // NullPointerException.
        nvps.add(new SuningNameValuePair("activeCode", mActiveCode.trim()));
        nvps.add(new SuningNameValuePair("password", mPassword.trim()));
        nvps.add(new SuningNameValuePair("passwordVerify", mPasswordVerify.trim()));
        return nvps;
    }
}
