/*
 * Builds the form body for an order payment submission: a caller fills in the order, policy,
 * phone, prepay and payment-password values through setParams, and getPostParams later turns them
 * into name/value pairs for this action name under the HTTPS prefix from the shared config.
 * setParams must run before getPostParams, because each stored string is trimmed there and a null
 * would throw NullPointerException.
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

// 提交订单用的
public class SubmitOrderRequest extends JSONRequest implements IStrutsAction {

    private String mOrderId; // 订单号
    private String mPassword; // 支付密码
    private String mPhoneNumber; // 手机号
    private String mPolicyId;
    private String mSubCodpolicyId;
    private boolean isPrepay;
    private String mPrepay;
    private String mSubPolicyId;
    private String mValidateCode;

    public SubmitOrderRequest(IHttpListener httpListener) {
        super(httpListener);
    }

    /**
     * Replaces the base class's timeout with 60000 for this submission.
     */
    @Override
    protected int getTimeOutDuration() {
        return 60000;
    }

    /**
     * 
     * @param orderId 订单号
     * @param policyId 设置活动ID
     * @param orderPlacerTel 设置订货人手机号码
     * @param password 支付密码
     * @param validateCode 验证码，为空字符串时不提交
     */
    public void setParams(String orderId, String policyId, String orderPlacerTel,
            String subCodpolicyId, boolean isPrepay, String prepay, String password,
            String subPolicyId, String validateCode) {
        mOrderId = orderId;
        mPolicyId = policyId;
        mPhoneNumber = orderPlacerTel;
        mSubCodpolicyId = subCodpolicyId;
        // The flag is kept as a boolean and only turned into "true" or "false" text when the body
        // is built.
        this.isPrepay = isPrepay;
        mPrepay = prepay;
        mPassword = password;
        mSubPolicyId = subPolicyId;
        mValidateCode = validateCode;

    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNMobilePaySubmit";
    }

    /**
     * Fixed catalog, language and store values lead the list, followed by the caller's values,
     * each trimmed of surrounding whitespace; the phone number goes out under orderPlacerTel and
     * the password under eppPayPwd.
     */
    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("catalogId", "10051"));
        nameValuePairs.add(new BasicNameValuePair("langId", "-7"));
        nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
        nameValuePairs.add(new BasicNameValuePair("orderId", mOrderId.trim()));
        nameValuePairs.add(new BasicNameValuePair("policyId", mPolicyId.trim()));
        nameValuePairs.add(new BasicNameValuePair("subCodpolicyId", mSubCodpolicyId.trim()));
        nameValuePairs.add(new BasicNameValuePair("prepay", mPrepay.trim()));
        nameValuePairs.add(new BasicNameValuePair("isPrepay", String.valueOf(isPrepay).trim()));
        nameValuePairs.add(new BasicNameValuePair("orderPlacerTel", mPhoneNumber.trim()));
        nameValuePairs.add(new BasicNameValuePair("eppPayPwd", mPassword.trim()));
        nameValuePairs.add(new BasicNameValuePair("subpolicyid", mSubPolicyId.trim()));
        // The check is made on the untrimmed code, so a code of only spaces, such as " ", is not
        // equal to "" and is still sent, trimmed to an empty validateCode; a null code throws
        // here.
        if (!mValidateCode.equals("")) {
            nameValuePairs.add(new BasicNameValuePair("validateCode", mValidateCode.trim()));
        }
        return nameValuePairs;

    }
}
