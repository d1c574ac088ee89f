/*
 * Asks the balance-view action, over the HTTPS prefix, for the balance of the user whose ID was
 * stored with setParams, sending only that ID and a fixed store ID.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YFBBalanceQueryRequest extends JSONRequest implements IStrutsAction {

    private String mUserId;

    public YFBBalanceQueryRequest(IHttpListener httpListener) {
        super(httpListener);
    }

    public void setParams(String userId) {
        mUserId = userId;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneAppBalanceView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The user ID is sent untrimmed and as given; if setParams was not called first, the pair
        // is built with a null value.
        nameValuePairs.add(new BasicNameValuePair("userId", mUserId));
        nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
        return nameValuePairs;

    }

}
