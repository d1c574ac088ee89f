/*
 * Builds a request that takes no caller input: getPostParams sends only the fixed storeId to a
 * fixed action, so every instance sends the same body.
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

public class IdentifyingCodeRequest extends JSONRequest implements IStrutsAction {
    
    @Override 
    public String getPrefix() {
        // Unlike the other payment requests, it uses the config's http_prefix rather than
        // https_prefix or https_test.
        return SuningEBuyConfig.getInstance().http_prefix;
    }

    public IdentifyingCodeRequest(IHttpListener listener) {
        super(listener);
    }

    public String getAction() {
        return "SNMobileEppPayValidatecode";
    }

    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        return nvps;
    }
}
