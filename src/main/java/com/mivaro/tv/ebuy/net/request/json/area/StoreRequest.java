/*
 * Requests the shops for a city and district. setParams stores both codes, and the JSONRequest
 * base posts them with storeId to the get-shops action under http_prefix. setParams takes the city
 * first and then the district, while the body lists districtCode before cityCode.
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

public class StoreRequest extends JSONRequest implements IStrutsAction {


    /**
     * Both codes stay null until setParams runs, and getPostParams sends them without any check.
     */
    private String cityCode;
    private String districtCode;

    public StoreRequest(final IHttpListener mHttpListener) {
        super(mHttpListener);
    }

    public void setParams(String cityCode, String districtCode) {
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneAppGetShopsView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        nvps.add(new SuningNameValuePair("districtCode", districtCode));
        nvps.add(new SuningNameValuePair("cityCode", cityCode));
        return nvps;
    }
}
