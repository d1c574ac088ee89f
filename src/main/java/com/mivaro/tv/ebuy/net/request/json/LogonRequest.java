/*
 * Builds the logon call. setParams stores the id and password, and when the JSONRequest base sends
 * the request it reads the https_prefix, the action name and the POST pairs built from those two
 * fields. setParams must run before getPostParams.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @desc 用户登录
 */
public class LogonRequest extends JSONRequest implements IStrutsAction {
    private String mLogonId;
    private String mPassword;

    public LogonRequest(IHttpListener httpListener)
    {
        super(httpListener);
    }

    /**
     * Only logon lengthens the base timeout here; 60 * 1000 evaluates to 60000.
     */
    @Override
    protected int getTimeOutDuration() {
        return 60 * 1000;
    }

    public void setParams(String logonId, String password){
        mLogonId = logonId;
        mPassword = password;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneAppLogonCoupon";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // Both values are trimmed, so spaces around what the user typed are dropped, and a null id
        // or password from setParams throws NullPointerException at this point.
        nvps.add(new SuningNameValuePair("logonId", mLogonId.trim()));
        nvps.add(new SuningNameValuePair("logonPassword", mPassword.trim()));
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        return nvps;
    }
}
