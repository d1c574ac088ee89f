/*
 * Builds the request that lists areas for one fee type: setParams stores the type code, and
 * getPostParams sends it with a fixed storeId to a fixed action under the config's https_prefix.
 * The pairs are built with the project's own name-value pair class rather than BasicNameValuePair.
 */
package com.mivaro.tv.ebuy.net.request.json.payment;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AreaRequest extends JSONRequest implements IStrutsAction {

    /**
     * Starts empty, so a request sent without setParams carries an empty typeCode rather than
     * null.
     */
    private String strType = "";
    
    public AreaRequest(IHttpListener listener) {
        super(listener);
    }
    
    public void setParams(String type) {
        strType = type;
    }    
         
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    public String getAction() {
        return "SNiPhoneAppGetAreaByFeeTypeView";
    }

    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        nvps.add(new SuningNameValuePair("typeCode", strType));
        return nvps;
    }
}
