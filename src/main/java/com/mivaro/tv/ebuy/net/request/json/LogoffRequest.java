/*
 * Describes the logoff call for the JSON request pipeline. The JSONRequest base is built with the
 * IHttpListener given to the constructor, and it asks this object for its URL prefix, action name
 * and POST body. No state is kept, so one instance can be reused, and the body is only the fixed
 * storeId.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @desc 退出登录
 */
public class LogoffRequest extends JSONRequest implements IStrutsAction {
    public LogoffRequest(IHttpListener httpListener)
    {
        super(httpListener);
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneAppLogoff";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        return nvps;
    }
}
