/*
 * Queries delivery details for an order over the plain HTTP prefix, always sending the fixed store
 * and catalog ids. The queryType flag, fixed at construction, decides whether the setParams values
 * are added as well.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 物流配送查询请求
 * 
 */
public class LogisticsDetailRequest extends JSONRequest implements IStrutsAction {

    private String mOrderId;

    private String mOrderItemId;

    /**
     * Final, so one instance always builds the same shape of request; a different query kind needs
     * a new instance.
     */
    private final boolean mQueryType;

    /**
     * 
     * @param listener
     * @param queryType
     *            false: 不附带订单参数 true: 使用orderId和orderItemId来查询物流信息
     */
    public LogisticsDetailRequest(IHttpListener listener, boolean queryType) {
        super(listener);
        mQueryType = queryType;
    }

    public void setParams(String orderId, String orderItemId) {
        mOrderId = orderId;
        mOrderItemId = orderItemId;
        return;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_prefix;
    }

    @Override
    public String getAction() {
        return DISTRIBUTION_SERVICE_DETAIL_INFOVIEW;
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new SuningNameValuePair("storeId", "10052"));
        pairs.add(new SuningNameValuePair("catalogId", "10051"));
        // With queryType false the order ids are ignored even if set. With true and setParams
        // never called, both are sent as null values.
        if (mQueryType) {
            pairs.add(new SuningNameValuePair("orderId", mOrderId));
            pairs.add(new SuningNameValuePair("orderItemId", mOrderItemId));
        }
        return pairs;
    }
}
