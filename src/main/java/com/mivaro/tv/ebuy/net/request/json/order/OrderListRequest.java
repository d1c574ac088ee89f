/*
 * Builds the request for one page of the user's orders, filtered by a time selection and a status.
 * setParams stores four strings, and getPostParams sends them trimmed, after fixed storeId and
 * catalogId values, to a fixed action under the config's https_prefix.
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

/**
 * 获取订单列表请求
 * 
 */
public class OrderListRequest extends JSONRequest implements IStrutsAction {

    private String mUserId;
    private String mSelectTime;
    /**
     * Holds the status filter, which is sent under the key status.
     */
    private String mSatus;
    private String mCurrentPage;

    /**
     * 设置请求参数
     * 
     * @param userId
     * @param selectTime
     * @param status
     * @param currentPage
     */
    public void setParams(String userId, String selectTime, String status, String currentPage) {
        mUserId = userId;
        mSelectTime = selectTime;
        mSatus = status;
        mCurrentPage = currentPage;
    }

    public OrderListRequest(IHttpListener listener) {
        super(listener);
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_prefix;
    }

    @Override
    public String getAction() {
        return "SNiPhoneAppOrderListView";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // storeId and catalogId are constants here, so callers cannot choose them.
        nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
        nameValuePairs.add(new BasicNameValuePair("catalogId", "10051"));
        // Each of the four values is trimmed before sending, so setParams must have been called
        // with non-null strings first; for example, a page of " 2 " goes out as "2".
        nameValuePairs.add(new BasicNameValuePair("userId", mUserId.trim()));
        nameValuePairs.add(new BasicNameValuePair("selectTime", mSelectTime.trim()));
        nameValuePairs.add(new BasicNameValuePair("status", mSatus.trim()));
        nameValuePairs.add(new BasicNameValuePair("page", mCurrentPage.trim()));
        return nameValuePairs;
    }

}
