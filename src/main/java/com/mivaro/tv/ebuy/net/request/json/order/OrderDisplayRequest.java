/*
 * Builds the request for one order's details: setParams stores the user, store and order ids, and
 * getPostParams turns them into three POST fields. The prefix comes from the shared config's
 * https_prefix and the action name is fixed, so only the three ids change between calls. setParams
 * must run before getPostParams, because until then each id is null.
 */
package com.mivaro.tv.ebuy.net.request.json.order;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderDisplayRequest extends JSONRequest implements IStrutsAction {

    private String mUserId;
    private String mStoreId;
    private String mOrderId;

    /**
     * 设置请求参数
     * 
     * @param userId
     *            String 用户id
     * @param storeId
     *            String 店铺id
     * @param orderId
     *            String 订单id
     */
    public void setParams(String userId, String storeId, String orderId) {
        mUserId = userId;
        mStoreId = storeId;
        mOrderId = orderId;
    }

    public OrderDisplayRequest(IHttpListener listener) {
        super(listener);
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneAppOrderDisplayView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // All three values are sent as given, without trimming, unlike OrderListRequest, and
        // storeId here comes from the caller rather than from a fixed value.
        nameValuePairs.add(new BasicNameValuePair("storeId", mStoreId));
        nameValuePairs.add(new BasicNameValuePair("userId", mUserId));
        nameValuePairs.add(new BasicNameValuePair("orderId", mOrderId));
        return nameValuePairs;
    }
}
