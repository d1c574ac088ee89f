/*
 * Builds the request that lists companies for a fee type within an area: setParams stores the type
 * and area codes, and getPostParams sends them after a fixed storeId to a fixed action under the
 * config's https_prefix.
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

public class CompanyRequest extends JSONRequest implements IStrutsAction {

    /**
     * Both codes start empty, so a request that was never given values sends an empty typeCode and
     * areaCode; setParams can still replace them with null.
     */
    private String strType = "";
    private String strAreaCode = "";
    
    public CompanyRequest(IHttpListener listener) {
        super(listener);
    }
    
    public void setParams(String type, String areaCode) {
        strType = type;
        strAreaCode = areaCode;
    }    
         
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    public String getAction() {
        return "SNiPhoneAppGetCompanyByAreaView";
    }

    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        nvps.add(new SuningNameValuePair("typeCode", strType));
        nvps.add(new SuningNameValuePair("areaCode", strAreaCode));
        return nvps;
    }
}
