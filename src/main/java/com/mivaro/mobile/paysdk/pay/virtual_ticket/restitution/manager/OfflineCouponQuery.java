/*
 * Sends an encrypted coupon lookup for an offline payment and reports the parsed result to one
 * callback. queryCoupon packs the member, order, amount and device values into a JSON map,
 * encrypts that text with PbeCipher and posts it as a single "data" field through the shared
 * RequestManager queue. The reply arrives in responseListener, which reads the coupon fields and
 * calls the callback, so setCallback must be called before queryCoupon. Transport errors go to the
 * ErrorListener passed by the caller, not to the callback.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.BaseErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.PbeCipher;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OfflineCouponQuery extends BaseErrorListener {

    /**
     * The one receiver of results; responseListener reads this field when the reply arrives, so a
     * value set after the request is sent still gets the result.
     */
    private CouponQueryCallback callback;

    public void setCallback(CouponQueryCallback callback) {
        this.callback = callback;
    }

    public interface CouponQueryCallback {

        void onSuccess(String discountAmount, String couponType);

        void onFailure(String message);
    }

    private Response.Listener<NetResponse> responseListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse response) {
            try {
                // Only code "0000" takes the success path; any other code passes the server
                // message to onFailure.
                if ("0000".equals(response.getCode())) {
                    String discountAmount = ((JSONObject) response.getData()).getString("discountAmount");
                    String couponType = ((JSONObject) response.getData()).getString("couponType");

                    callback.onSuccess(discountAmount, couponType);
                } else {
                    callback.onFailure(response.getMessage());
                }
            } catch (Exception e) {
                // Every exception in the try ends here with a fixed message. That includes a
                // failed cast of getData, a missing key, and an exception thrown by onSuccess
                // itself.
                callback.onFailure("数据解析发生异常");
            }
        }
    };

    public void queryCoupon(String memberId, String payOrderId, String payMoney, String deviceId, Response.ErrorListener errorListener) {
        StringBuffer sb = new StringBuffer().append(PayUrlConfig.getInstance().sdkServiceUrl).append("coupons/queryOfflineCoupon.do?");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("memberId", memberId);
        paramMap.put("payOrderId", payOrderId);
        paramMap.put("payMoney", payMoney);
        paramMap.put("deviceId", deviceId);
        // The parameters become one JSON string so the whole set can be encrypted as a single
        // value.
        String data = JSON.toJSONString(paramMap);
        Map<String, String> param = new HashMap<>();
        param.put("data", PbeCipher.encrypt(data));
        SdkJsonRequest request = new SdkJsonRequest(Request.Method.POST, sb.toString(), param, responseListener,
                errorListener);
        RequestManager.getInstance().addRequest(request);
    }

}
