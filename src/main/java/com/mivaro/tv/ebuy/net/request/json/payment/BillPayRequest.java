/*
 * Builds a payment confirmation that carries a mobile number, an amount, a password and account
 * and provider details. setParams stores ten caller values, and getPostParams sends them with
 * fixed storeId and partner fields to a fixed action under the config's https_prefix. Unlike most
 * classes here, it extends JSONRequest without implementing IStrutsAction. setParams must be
 * called before getPostParams, because the mobile number is trimmed there.
 */
package com.mivaro.tv.ebuy.net.request.json.payment;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BillPayRequest extends JSONRequest{

    private String mPhoneNum;
    private String mFillMoney;
    private String mYFBPassword;
    private String mAccountNo;
    private String mIspType;
    private String mProvinceId;
    private String mProvinceName;
    private String mProviderNO;
    private String validateCode ;
    private String mCustNum;
    
    
    public BillPayRequest(IHttpListener listener) {
        super(listener);
    }
    
    public void setParams(String phoneNumber, String fillmoney, String yifubaopassword,
            String accountNo, String ispType, String provinceId, String provinceName,
            String providerNo,String validate,String custNum) {
        mPhoneNum = phoneNumber;
        mFillMoney = fillmoney;
        mYFBPassword = yifubaopassword;
        mAccountNo = accountNo;
        mIspType = ispType;
        mProvinceId = provinceId;
        mProvinceName = provinceName;
        mProviderNO = providerNo;
        validateCode = validate;
        mCustNum = custNum;
        // custNum is the only value given a default: a null custNum becomes "", so that field is
        // never sent as null, while the other nine are stored as given.
        if(mCustNum == null){
            mCustNum = "";
        }
    }
    
    @Override
    public String getPrefix() {
       return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNMTMobilePayConfirm"; 
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // storeId and partner are fixed, so every confirmation carries the same two values.
        nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
        nameValuePairs.add(new BasicNameValuePair("partner","SN_ANDROIDTV"));
        // Only the mobile number is trimmed, for example " 12345 " becomes "12345"; every other
        // value goes out exactly as it was passed to setParams.
        nameValuePairs.add(new BasicNameValuePair("mobileNum" ,mPhoneNum.trim()));
        nameValuePairs.add(new BasicNameValuePair("fillMoney" ,mFillMoney));
        nameValuePairs.add(new BasicNameValuePair("yfbpassword" ,mYFBPassword));
        nameValuePairs.add(new BasicNameValuePair("accountNO" ,mAccountNo));
        nameValuePairs.add(new BasicNameValuePair("ispType" ,mIspType));
        nameValuePairs.add(new BasicNameValuePair("provinceId" ,mProvinceId));
        nameValuePairs.add(new BasicNameValuePair("provinceName" ,mProvinceName));
        nameValuePairs.add(new BasicNameValuePair("providerNo" ,mProviderNO));
        nameValuePairs.add(new BasicNameValuePair("validateCode" ,validateCode));
        nameValuePairs.add(new BasicNameValuePair("custNum" ,mCustNum));
        return nameValuePairs;
    }

}
