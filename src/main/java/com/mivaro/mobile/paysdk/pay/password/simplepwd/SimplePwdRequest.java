/*
 * Registers a simple payment password with the SDK service. submitPassword copies payOrderId,
 * paymentSimplepwd and uuid from the bundle into JSON, encrypts it with PbeCipher and posts it
 * through RequestManager. The response listener turns the result into onSuccess or onFailure on
 * the callback, which setCallback must provide before the response comes back. This object is
 * passed as the request's error listener.
 */
package com.mivaro.mobile.paysdk.pay.password.simplepwd;

import android.os.Bundle;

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

/**
 * Registers the simple payment password.
 */
public class SimplePwdRequest extends BaseErrorListener {

    public PasswordCallback callback;

    public void submitPassword(Bundle bundle) {
        String url = PayUrlConfig.getInstance().sdkServiceUrl;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("payOrderId", bundle.getString("payOrderId"));
        paramMap.put("paymentSimplepwd", bundle.getString("paymentSimplepwd"));
        paramMap.put("uuid", bundle.getString("uuid"));
        String jsonData = JSON.toJSONString(paramMap);
        Map<String, String> param = new HashMap<>();
        // Only the encrypted JSON is sent, as the single form parameter "data".
        param.put("data", PbeCipher.encrypt(jsonData));
        SdkJsonRequest request = new SdkJsonRequest(Request.Method.POST,
                url + "simpwd/registSimplePwd.do?", param, responseListener, this);
        RequestManager.getInstance().addRequest(request);
    }

    public void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    private Response.Listener<NetResponse> responseListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse response) {
            try {
                // "0000" is the only code treated as success; any other code hands the server's
                // message to onFailure. An exception thrown while reading the response or inside a
                // callback becomes onFailure with a fixed message.
                if ("0000".equals(response.getCode())) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(response.getMessage());
                }
            } catch (Exception e) {
                callback.onFailure("开通失败");
            }
        }
    };

}
