/*
 * Sends an edited delivery address to the address-update action over the HTTPS prefix. setParams
 * stores the address ID, region, street, recipient name and phone, and getPostParams trims each
 * one and wraps it in a pair built with a "utf-8" argument, adding a fixed store ID last. Every
 * stored value must be non-null before getPostParams runs, since each is trimmed.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

// 更改配送信息
public class UpdateAddressRequest extends JSONRequest implements IStrutsAction {

    private String mAddressId;
    private String mState;
    private String mCity;
    private String mAddressField1;
    private String mAddressField2;
    private String mAddress1;
    private String mFirstName;
    private String mPhone1;

    public UpdateAddressRequest(IHttpListener httpListener) {
        super(httpListener);
    }

    /**
     * Values are only stored here; nothing is checked or trimmed until the body is built.
     */
    public void setParams(String addressId, String state, String city, String addressField1,
            String addressField2, String address1, String firstName, String phone1) {
        mAddressId = addressId;
        mState = state;
        mCity = city;
        mAddressField1 = addressField1;
        mAddressField2 = addressField2;
        mAddress1 = address1;
        mFirstName = firstName;
        mPhone1 = phone1;

    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneAppAddressUpdate";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new SuningNameValuePair("addressId", mAddressId.trim(), "utf-8"));
        nameValuePairs.add(new SuningNameValuePair("state", mState.trim(), "utf-8"));
        nameValuePairs.add(new SuningNameValuePair("city", mCity.trim(), "utf-8"));
        nameValuePairs.add(new SuningNameValuePair("addressField1", mAddressField1.trim(),
                "utf-8"));
        nameValuePairs.add(new SuningNameValuePair("addressField2", mAddressField2.trim(),
                "utf-8"));
        // Unlike the other fields, the street address and the name are percent-encoded first,
        // using URLEncoder's one-argument form, which uses the platform default charset rather
        // than the "utf-8" passed beside it. For example, a street of "No 5" becomes "No+5" before
        // the pair is made.
        nameValuePairs.add(new SuningNameValuePair("address1", URLEncoder.encode(mAddress1.trim()),
                "utf-8"));
        nameValuePairs.add(new SuningNameValuePair("firstName", URLEncoder.encode(mFirstName.trim()),
                "utf-8"));
        nameValuePairs.add(new SuningNameValuePair("phone1", mPhone1.trim(), "utf-8"));
        nameValuePairs.add(new SuningNameValuePair("storeId", "10052", "utf-8"));

        return nameValuePairs;
    }

}
