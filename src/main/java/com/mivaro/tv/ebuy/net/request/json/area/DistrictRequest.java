/*
 * Requests the districts of one city. setParams stores the city id, and the JSONRequest base posts
 * storeId and cityID to the district-view action under the http_test prefix.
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

public class DistrictRequest extends JSONRequest implements IStrutsAction {
    /**
     * This is held only between setParams and getPostParams; a reused instance sends whatever id
     * was set last, or null if none was set.
     */
    private String mCityID;

    public DistrictRequest(IHttpListener httpListener)
    {
        super(httpListener);
    }
    public void setParams(String cityID){
        mCityID = cityID;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_test;
    }

    @Override
    public String getAction() {
        return "SNiPhoneDistrictView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId","10052"));
        nvps.add(new SuningNameValuePair("cityID", mCityID));
        return nvps;
    }
}
