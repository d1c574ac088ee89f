/*
 * Builds the request that creates a payment order for a mobile number: setParams stores seven
 * values, and getPostParams sends them with a fixed storeId to a fixed action. Its prefix is the
 * config's https_test rather than https_prefix. Only custNum is normalised and the other values go
 * out as passed, so setParams must run first or they are null.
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

public class GetPhoneOrderIdRequest extends JSONRequest implements IStrutsAction {

    private String mMobileNum ;
    private String mPayMoney ;
    private String mAccountNO ;
    private String mIspType ;
    private String mProvinceId ;
    private String mProviderNO ;
    private String mCustNum;
    
    
    public GetPhoneOrderIdRequest(IHttpListener listener) {
        super(listener);
    }
    
    public void setParams(String mobileNum, String payMoney, String accountNO, String ispType,
            String provinceId, String providerNO,String pCustNum) {
        mMobileNum = mobileNum;
        mPayMoney = payMoney;
        mAccountNO = accountNO;
        mIspType = ispType;
        mProvinceId = provinceId;
        mProviderNO = providerNO;
        mCustNum = pCustNum;
        // A null custNum is replaced by "", so the custNum field is never null in the request.
        if(mCustNum == null){
            mCustNum = "";
        }
    }
    
    @Override
    public String getPrefix() {
       return SuningEBuyConfig.getInstance().https_test;
    }

    @Override
    public String getAction() {
        return "SNMCreatelPhonePayOrder";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        nvps.add(new SuningNameValuePair("mobileNum", mMobileNum));
        // The stored pay money is sent under the key amount, not payMoney, and the provider number
        // is sent under providerNO, with a capital NO.
        nvps.add(new SuningNameValuePair("amount", mPayMoney));
        nvps.add(new SuningNameValuePair("accountNO", mAccountNO));
        nvps.add(new SuningNameValuePair("ispType", mIspType));
        nvps.add(new SuningNameValuePair("provinceId", mProvinceId));
        nvps.add(new SuningNameValuePair("providerNO", mProviderNO));
        nvps.add(new SuningNameValuePair("custNum", mCustNum));
        return nvps;
    }

}
