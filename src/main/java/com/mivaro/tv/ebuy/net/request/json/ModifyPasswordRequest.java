/*
 * Builds the change-password call, which carries the old password and the new one twice. setParams
 * fills the three fields, and the JSONRequest base later reads prefix, action and POST pairs from
 * this object. Nothing here compares the two new passwords; both are sent as given.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @desc 修改密码
 */
public class ModifyPasswordRequest extends JSONRequest implements IStrutsAction {

    private String mOldPassword;
    private String mPassword;
    private String mPasswordVerify;

    public ModifyPasswordRequest(IHttpListener httpListener)
    {
        super(httpListener);
    }

    public void setParams(String oldPassword,String password,String passwordVerify){
        mOldPassword = oldPassword;
        mPassword = password;
        mPasswordVerify = passwordVerify;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNmobileChangeB2CPassword";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        // storeId goes first with its fixed value. Each password is trimmed before sending, so
        // setParams must have set all three to non-null values or trim throws
        // NullPointerException.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        nvps.add(new SuningNameValuePair("oldPassword", mOldPassword.trim()));
        nvps.add(new SuningNameValuePair("password", mPassword.trim()));
        nvps.add(new SuningNameValuePair("passwordVerify", mPasswordVerify.trim()));
        return nvps;
    }
}
