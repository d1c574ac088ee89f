/*
 * Submits payment for an order to the same action name as the password-based submission, over the
 * HTTPS prefix, but only the order number comes from the caller. setParams stores it, and
 * getPostParams pairs it with fixed policy, sub-policy and prepay values, an empty payment
 * password and a flag of "1".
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
public class UnionPayRequest extends JSONRequest implements IStrutsAction {

    private String mOrderId; // 订单号

    public UnionPayRequest(IHttpListener httpListener) {
        super(httpListener);
    }

    /**
     * Replaces the base class's timeout with 60000, matching the other payment submission.
     */
    @Override
    protected int getTimeOutDuration() {
        return 60000;
    }

    /**
     * 
     * @param orderId
     *            订单号
     */
    public void setParams(String orderId) {

        mOrderId = orderId;

    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNMobilePaySubmit";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));

        nameValuePairs.add(new BasicNameValuePair("catalogId", "10051"));
        nameValuePairs.add(new BasicNameValuePair("langId", "-7"));

        // Only this value depends on the caller; setParams must have been called with a non-null
        // order number, or trim throws NullPointerException.
        nameValuePairs.add(new BasicNameValuePair("orderId", mOrderId.trim()));

        nameValuePairs.add(new BasicNameValuePair("policyId", "11611"));

        nameValuePairs.add(new BasicNameValuePair("subpolicyid", "18002"));

        nameValuePairs.add(new BasicNameValuePair("subCodpolicyId", "01"));
        nameValuePairs.add(new BasicNameValuePair("prepay", ""));
        nameValuePairs.add(new BasicNameValuePair("isPrepay", "false"));
        nameValuePairs.add(new BasicNameValuePair("eppPayPwd", ""));
        nameValuePairs.add(new BasicNameValuePair("flag", "1"));

        return nameValuePairs;
    }

}
