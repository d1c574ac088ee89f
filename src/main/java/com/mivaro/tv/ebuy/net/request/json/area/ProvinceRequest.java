/*
 * Requests the province list, the top of the area lookups, so it takes no parameters and keeps no
 * state. The city, district and street requests use the http_test prefix, but this one reads
 * http_prefix from the config singleton. The body is only the fixed storeId.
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

public class ProvinceRequest extends JSONRequest implements IStrutsAction {
    public ProvinceRequest(IHttpListener httpListener)
    {
        super(httpListener);
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneProvinceView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId","10052"));
        return nvps;
    }
}
