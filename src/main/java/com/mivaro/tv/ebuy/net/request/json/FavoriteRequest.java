/*
 * Wraps favorites calls whose action name and parameter list are both chosen by the caller, so one
 * class serves several IStrutsAction commands over the HTTPS prefix.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * "收藏"模块请求封装类
 * 
 */
public class FavoriteRequest extends JSONRequest implements IStrutsAction {

    private String action = null;

    private List<NameValuePair> paramsList = null;

    public FavoriteRequest(IHttpListener listener) {
        super(listener);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setParamsList(List<NameValuePair> list) {
        this.paramsList = list;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public List<NameValuePair> getPostParams() {
        // Returns the caller's list itself rather than a copy. If setParamsList was never called,
        // a POST fails in JSONRequest, because null params are rejected there.
        return paramsList;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

}
