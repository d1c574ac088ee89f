/*
 * Builds the request for the fee modes of one company, in one area and fee type: setParams stores
 * four codes, and getPostParams sends them after a fixed storeId to a fixed action under the
 * config's https_prefix. Its typeCode and areaCode keys match those of CompanyRequest, and it adds
 * companyId and companyCode.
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

public class GetModeCodeRequest extends JSONRequest implements IStrutsAction {

    /**
     * All four start empty, so values not set through setParams are sent as empty strings;
     * setParams replaces all four at once, nulls included.
     */
    private String strType = "";
    private String strAreaCode = "";
    private String strCompanyid = "";
    private String strCompanycode = "";
    
    public GetModeCodeRequest(IHttpListener listener) {
        super(listener);
    }
    
    public void setParams(String type, String areaCode, String pCompanyid, String pCompanycode) {
        strType = type;
        strAreaCode = areaCode;
        strCompanyid = pCompanyid;
        strCompanycode = pCompanycode;
    }   
         
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    public String getAction() {
        return "SNiPhoneAppGetFeeModeView";
    }

    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        nvps.add(new SuningNameValuePair("typeCode", strType));
        nvps.add(new SuningNameValuePair("areaCode", strAreaCode));
        nvps.add(new SuningNameValuePair("companyId", strCompanyid));
        nvps.add(new SuningNameValuePair("companyCode", strCompanycode));
        return nvps;
    }
}
