/*
 * Sends consignee address details to the same address-update action as the delivery-address
 * request, but over the plain HTTP prefix and with the values passed through as given. setParams
 * stores the caller's strings, and getPostParams wraps them in pairs in the same order as the
 * other address request.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class UpdateConsigneeRequest extends JSONRequest implements IStrutsAction {

    String addressId;
    String state;
    String city;
    String addressField1;
    String addressField2;
    String address1;
    String firstName;
    String phone1;
    String storeId;

    public UpdateConsigneeRequest(IHttpListener httpListener) {
        super(httpListener);
    }

    /**
     * The fields are package-private and set only here; setParams must run before getPostParams,
     * or each pair is built from a null field.
     */
    public void setParams(String addressId, String state, String city, String addressField1,
            String addressField2, String address1, String firstName, String phone1, String storeId) {
        this.addressId = addressId;
        this.state = state;
        this.city = city;
        this.addressField1 = addressField1;
        this.addressField2 = addressField2;
        this.address1 = address1;
        this.firstName = firstName;
        this.phone1 = phone1;
        this.storeId = storeId;

    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneAppAddressUpdate";
    }

    /**
     * Unlike the delivery-address request, nothing is trimmed or percent-encoded in this class, so
     * surrounding spaces reach the pair as the caller gave them. The last pair carries a fixed
     * store ID.
     */
    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("addressId", addressId));
        nvps.add(new SuningNameValuePair("state", state));
        nvps.add(new SuningNameValuePair("city", city));
        nvps.add(new SuningNameValuePair("addressField1", addressField1));
        nvps.add(new SuningNameValuePair("addressField2", addressField2));
        nvps.add(new SuningNameValuePair("address1", address1));
        nvps.add(new SuningNameValuePair("firstName", firstName));
        nvps.add(new SuningNameValuePair("phone1", phone1));
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        return nvps;
    }

}
