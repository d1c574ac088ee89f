/*
 * Requests the cities of one province. setParams records the province code, and the JSONRequest
 * base builds the call from the http_test prefix, the city-view action and a body of storeId plus
 * provinceCode. Like the district and street requests, it takes the parent area's code as its one
 * parameter.
 */
package com.mivaro.tv.ebuy.net.request.json.area;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @desc 市数据请求
 */
public class CityRequest extends JSONRequest implements IStrutsAction {
    private String mProvinceCode;

    public CityRequest(IHttpListener httpListener)
    {
        super(httpListener);
    }
    public void setParams(String provinceCode){
        mProvinceCode = provinceCode;
    }
    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_test;
    }

    @Override
    public String getAction() {
        return "SNiPhoneCityView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId","10052"));
        // provinceCode is passed without trimming or checks; if setParams was never called, the
        // field is still null when this pair is built.
        nvps.add(new SuningNameValuePair("provinceCode",mProvinceCode));
        return nvps;
    }
}
