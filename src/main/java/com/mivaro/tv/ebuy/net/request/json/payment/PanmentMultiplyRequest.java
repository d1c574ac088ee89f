/*
 * Builds the request for a charge account's account information, given the fee type, area, company
 * and mode code. setParams stores five values, and getPostParams sends them after a fixed storeId
 * to a fixed action under the config's https_prefix. Its typeCode, areaCode and companyId keys
 * match those of GetModeCodeRequest.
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

public class PanmentMultiplyRequest extends JSONRequest implements IStrutsAction {

    /**
     * The fields start empty, so a request that was never given values sends empty strings;
     * setParams overwrites all five together, nulls included.
     */
    private String strTypecode = "";
    private String strAreaCode = "";
    private String strCompanyId = "";
    private String strChargeAccount = "";
    private String strModecode = "";
    
    public PanmentMultiplyRequest(IHttpListener listener) {
        super(listener);
    }
    
    public void setParams(String type, String area_code, String companyid, String chargeAccount,
            String pModeCode) {
        strTypecode = type;
        strAreaCode = area_code;
        strCompanyId = companyid;
        strChargeAccount = chargeAccount;
        strModecode =pModeCode;
        
    }    
         
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    public String getAction() {
        return "SNiPhoneAppGetAccountInfoView";
    }

    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        nvps.add(new SuningNameValuePair("typeCode", strTypecode));
        nvps.add(new SuningNameValuePair("areaCode", strAreaCode));
        nvps.add(new SuningNameValuePair("companyId", strCompanyId));
        nvps.add(new SuningNameValuePair("chargeAccount", strChargeAccount));
        // modeCode is sent last, after chargeAccount, and holds the value given as pModeCode.
        nvps.add(new SuningNameValuePair("modeCode", strModecode));
        return nvps;
    }
}
