/*
 * Builds a query over the current user's orders: getPostParams reads the account number from the
 * user bean in the config's bean store and sends it, with a fixed storeId and empty start and end
 * dates, to a fixed action under https_test. It has no setParams, so the body depends only on the
 * stored user.
 */
package com.mivaro.tv.ebuy.net.request.json.payment;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PhoneRechargeRequest extends JSONRequest {

    private String mAccountNO;

    public PhoneRechargeRequest(IHttpListener listener) {
        super(listener);
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_test;
    }

    @Override
    public String getAction() {
        return "SNiPhoneFillQueryAllOrderView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        // The user bean is read again on each call, so it must be present under "userBean" before
        // the request body is built; mAccountNO keeps the last value read.
        UserBean user = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        mAccountNO = user.accountNo;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
        nameValuePairs.add(new BasicNameValuePair("startDate", "".trim()));
        nameValuePairs.add(new BasicNameValuePair("endDate", "".trim()));
        nameValuePairs.add(new BasicNameValuePair("accountNO", mAccountNO));
        return nameValuePairs;
    }

}
