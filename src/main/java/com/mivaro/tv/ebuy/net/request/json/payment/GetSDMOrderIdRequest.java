/*
 * Builds the request that creates an order for a charge account, carrying a model id, account
 * details, an amount, a contract number and a date range. setParams stores ten values, and
 * getPostParams sends them in the same order after a fixed storeId, each under a key that matches
 * its field name. The action name is fixed. setParams must be called before getPostParams; apart
 * from custNum, unset values are null.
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

public class GetSDMOrderIdRequest extends JSONRequest implements IStrutsAction {

    private String mModelId ;
    private String mChargeAccount ;
    private String mAccountNo ;
    private String mCustomerName ;
    private String mPayAmount ;
    private String mContractNo ;
    private String mBeginDate ;
    private String mEndDate ;
    private String mAccountTerm;
    private String mCustNum;
    
    
    public GetSDMOrderIdRequest(IHttpListener listener) {
        super(listener);
    }
    
    public void setParams(String modelId, String chargeAccount, String accountNo,
            String customerName, String payAmount, String contractNo, String beginDate,
            String endDate, String accountTerm,String custNum) {
        mModelId = modelId;
        mChargeAccount = chargeAccount;
        mAccountNo = accountNo;
        mCustomerName = customerName;
        mPayAmount = payAmount;
        mContractNo = contractNo;
        mBeginDate = beginDate;
        mEndDate = endDate;
        mAccountTerm = accountTerm;
        mCustNum = custNum;
        // custNum alone gets a default: null becomes "", so the request always has a non-null
        // custNum while the other fields may still be null.
        if(mCustNum == null){
            mCustNum = "";
        }
    }
    
    /**
     * This class uses https_test, as GetPhoneOrderIdRequest does, not the https_prefix of most
     * payment requests.
     */
    @Override
    public String getPrefix() { 
        return SuningEBuyConfig.getInstance().https_test;
     }
    
    
    @Override
    public String getAction() {
        return "SNMChargeCreateOreder";
   }

    @Override
    public List<NameValuePair> getPostParams() {
       List<NameValuePair> nvps = new ArrayList<NameValuePair>();
       nvps.add(new SuningNameValuePair("storeId", "10052"));
       // The keys match those of PanmentMultiplyConfirmRequest, except that modelId takes the
       // place of model and no payPwd is sent.
       nvps.add(new SuningNameValuePair("modelId" ,mModelId));
       nvps.add(new SuningNameValuePair("chargeAccount" ,mChargeAccount));
       nvps.add(new SuningNameValuePair("accountNo" ,mAccountNo));
       nvps.add(new SuningNameValuePair("customerName" ,mCustomerName));
       nvps.add(new SuningNameValuePair("payAmount" ,mPayAmount));
       nvps.add(new SuningNameValuePair("contractNo" ,mContractNo));
       nvps.add(new SuningNameValuePair("beginDate" ,mBeginDate));
       nvps.add(new SuningNameValuePair("endDate" ,mEndDate));
       nvps.add(new SuningNameValuePair("accountTerm" ,mAccountTerm));
       // custNum is sent last, after accountTerm, and it is the only value sure to be non-null at
       // this point.
       nvps.add(new SuningNameValuePair("custNum" ,mCustNum));
       return nvps;
    }
}
