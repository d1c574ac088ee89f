/*
 * Builds the request that submits a payment for a charge account: setParams stores eleven values,
 * and getPostParams sends them after a fixed storeId to a fixed action under the config's
 * https_prefix. Several fields are renamed on the way out, so the field names here do not match
 * the POST keys one to one.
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

public class PanmentMultiplyConfirmRequest extends JSONRequest implements IStrutsAction {

    /**
     * All eleven fields start empty, so a request sent before setParams carries empty strings;
     * setParams replaces each one, and only custNum is turned back from null into "".
     */
    private String strTypecode = "";
    private String strChargeAccount = "";
    private String strPayAmount = "";
    private String strAccountNo = "";
    private String strAccountName = "";
    private String strContractNo = "";
    private String strBeginDate = "";
    private String strEndDate = "";
    private String strAccountTerm = "";
    private String strChargePwd = "";
    private String strCustNum = "";
        
    public PanmentMultiplyConfirmRequest(IHttpListener listener) {
        super(listener);
    }
    
    public void setParams(String typemode, String chargeAccount, String payAmount,
            String accountNo, String AccountName, String contractNo, String beginDate,
            String endDate, String accountTerm, String chargePwd,String custNum) {
        strTypecode = typemode;
        strChargeAccount = chargeAccount;
        strPayAmount = payAmount;
        strAccountNo = accountNo;
        strAccountName = AccountName;
        strContractNo = contractNo;
        strBeginDate = beginDate;
        strEndDate = endDate;
        strAccountTerm = accountTerm;
        strChargePwd = chargePwd;
        strCustNum = custNum;
        if(strCustNum == null){
            strCustNum = "";
        }
    }    
         
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    public String getAction() {
        return "SNiPhoneAppFeePaymentApplyView";
    }

    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        // The value passed as typemode is sent under the key model.
        nvps.add(new SuningNameValuePair("model", strTypecode));
        nvps.add(new SuningNameValuePair("chargeAccount", strChargeAccount));
        nvps.add(new SuningNameValuePair("payAmount", strPayAmount));
        nvps.add(new SuningNameValuePair("accountNo", strAccountNo));
        // The account name argument is sent as customerName.
        nvps.add(new SuningNameValuePair("customerName", strAccountName));
        nvps.add(new SuningNameValuePair("contractNo", strContractNo));
        nvps.add(new SuningNameValuePair("beginDate", strBeginDate));
        nvps.add(new SuningNameValuePair("endDate", strEndDate));
        nvps.add(new SuningNameValuePair("accountTerm", strAccountTerm));
        // The password passed as chargePwd is sent under payPwd, as given, without trimming.
        nvps.add(new SuningNameValuePair("payPwd", strChargePwd));
        nvps.add(new SuningNameValuePair("custNum", strCustNum));
        return nvps;
    }
}
