/*
 * Sends the three account-activation requests: send an SMS code, check the SMS code, and complete
 * the user info with the payment password. Each call puts its parameters in a map, serialises it
 * to JSON with fastjson and encrypts the JSON with PbeCipher into one "data" parameter. It then
 * appends an endpoint path to the configured sdkServiceUrl and queues an SdkJsonRequest on
 * RequestManager, tagged with this instance. Every request uses this instance as its error
 * listener and its own Listener field for success. That listener forwards to the callback set
 * through the matching setter, or drops the result if none is set.
 */
package com.mivaro.mobile.paysdk.pay.activation.api;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.BaseErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.PbeCipher;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账户激活网络请求API
 * 
 */
public class ActivationApi extends BaseErrorListener {

    /**
     * One callback per request, each may be null. They are read when the response arrives, so a
     * callback set after the call was issued still receives the result.
     */
    private ResponseCallback<NetResponse> sendSmsCallback;
    private ResponseCallback<NetResponse> validateCallback;
    private ResponseCallback<NetResponse> completeCallback;

    /**
     * Fixed listener objects are handed to Volley while the callbacks behind them stay
     * replaceable.
     */
    private Response.Listener<NetResponse> sendSmsListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse result) {
            if (sendSmsCallback != null) {
                sendSmsCallback.onResponse(result);
            }
        }
    };

    private Response.Listener<NetResponse> validateListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse result) {
            if (validateCallback != null) {
                validateCallback.onResponse(result);
            }
        }
    };

    private Response.Listener<NetResponse> completeListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse result) {
            if (completeCallback != null) {
                completeCallback.onResponse(result);
            }
        }
    };

    public void setSendSmsCallback(ResponseCallback<NetResponse> callback) {
        this.sendSmsCallback = callback;
    }

    /***
     * 调用发送验证码短信
     * 
     * @param mobilenum
     */
    public void sendSmsCode(String mobilenum) {
        Map<String, String> multiMap = new HashMap<String, String>();
        multiMap.put("mobilenum", mobilenum);
        String json = JSON.toJSONString(multiMap);
        Logger.logDebug(json);
        // Passed as a name/value list with no explicit method, unlike completeUserInfo, which
        // passes a map and POST.
        List<NameValuePair> paraLst = new ArrayList<NameValuePair>();
        String data = PbeCipher.encrypt(json);
        paraLst.add(new BasicNameValuePair("data", data));
        StringBuffer urlBuf = new StringBuffer(PayUrlConfig.getInstance().sdkServiceUrl);
        urlBuf.append("user/sendPhoneValidateCode.do");
        // This instance is the Volley error listener for the request.
        SdkJsonRequest request = new SdkJsonRequest(urlBuf.toString(), paraLst, sendSmsListener, this);
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    /***
     * 调用短信验证验证码接口
     * 
     * @param phoneNo
     * @param smsCode
     */
    public void validateBindPhoneCode(String phoneNo, String smsCode) {
        // The key is "phoneNo" here, while sendSmsCode uses "mobilenum".
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNo", phoneNo);
        map.put("smsCode", smsCode);
        String json = JSON.toJSONString(map);
        Logger.logDebug(json);
        List<NameValuePair> paraLst = new ArrayList<NameValuePair>();
        String data = PbeCipher.encrypt(json);
        paraLst.add(new BasicNameValuePair("data", data));
        StringBuffer urlBuf = new StringBuffer(PayUrlConfig.getInstance().sdkServiceUrl);
        urlBuf.append("user/validateBindPhoneCode.do");
        SdkJsonRequest request = new SdkJsonRequest(urlBuf.toString(), paraLst, validateListener, this);
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    /**
     * 调用完成激活接口
     * 
     * @param phoneNo
     * @param payPwd
     * @param smsCode
     * @param quickAuthId
     */
    public void completeUserInfo(String phoneNo, String payPwd, String smsCode, String quickAuthId) {
        // All four values, the payment password included, travel only inside the encrypted "data"
        // value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNo", phoneNo);
        map.put("payPwd", payPwd);
        map.put("smsCode", smsCode);
        map.put("quickAuthId", quickAuthId);
        String json = JSON.toJSONString(map);
        Map<String, String> multiMap = new HashMap<String, String>();
        String data = PbeCipher.encrypt(json);
        multiMap.put("data", data);
        StringBuffer urlBuf = new StringBuffer(PayUrlConfig.getInstance().sdkServiceUrl);
        urlBuf.append("user/sdkCompleteUserInfo.do");
        // 1 为 POST 请求
        SdkJsonRequest request = new SdkJsonRequest(Request.Method.POST, urlBuf.toString(), multiMap, completeListener, this);
        // All three requests share the same tag, this ActivationApi instance.
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    public void setValidateCallback(ResponseCallback<NetResponse> callback) {
        this.validateCallback = callback;
    }

    public void setCompleteCallback(ResponseCallback<NetResponse> callback) {
        this.completeCallback = callback;
    }
}
