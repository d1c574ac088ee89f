/*
 * Sends the account-activation requests: ask for an SMS code, check that code, and complete the
 * user info with a payment password. Each request builds a JSON map and encrypts it with
 * SdkEncrypt.pbeLocalEncrypt into a single "data" parameter. It then appends an endpoint path to
 * the configured service base URL and queues a CashierBeanRequest tagged with this helper.
 * Responses arrive on private Volley listeners, which pass them to the callbacks registered
 * through the three setters. If a callback is still null when its response arrives, that response
 * is dropped.
 */
package com.mivaro.mobile.paysdk.pay.activation.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.net.NetDataHelper;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;
import com.mivaro.mobile.paysdk.pay.config.ConfigNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * sdk网络请求帮助类
 */

public class ActivationNetHelper extends NetDataHelper {
    /**
     * Receives the result of sendSMSCodeRequest. The inner listener reads it only when the
     * response arrives, so it has to be set before then.
     */
    private ResponseCallback<CashierBean> smsListener;

    private ResponseCallback<CashierBean> smsValidateListener;

    private ResponseCallback<CashierBean> payPasswordListener;

    public void setSMSCodeListener(ResponseCallback<CashierBean> smsListener) {
        this.smsListener = smsListener;
    }

    public void setValidateSMSCodeListener(ResponseCallback<CashierBean> smsValidateListener) {
        this.smsValidateListener = smsValidateListener;
    }

    public void setPayPasswordListener(ResponseCallback<CashierBean> payPasswordListener) {
        this.payPasswordListener = payPasswordListener;
    }

    /**
     * 发起短信验证码请求
     */
    public void sendSMSCodeRequest(String cellPhoneNum) {
        Map<String, Object> map = new HashMap<>();
        // This endpoint takes the number under "mobilenum", while the validation and completion
        // requests use "phoneNo".
        map.put("mobilenum", cellPhoneNum);
        String jsonData = JSON.toJSONString(map);
        // Logs the JSON before it is encrypted.
        LogUtils.d(jsonData);
        List<NameValuePair> list = new ArrayList<>();
        String pbeParams = SdkEncrypt.pbeLocalEncrypt(jsonData);
        // The whole payload travels as one encrypted form value; the list holds no other field.
        list.add(new BasicNameValuePair("data", pbeParams));
        // The path is appended directly to the base URL, so the base must end with a slash for the
        // two to join correctly.
        StringBuffer urlString = new StringBuffer(ConfigNetwork.getInstance().sdkServiceUrl);
        urlString.append("user/sendPhoneValidateCode.do");
        String url = urlString.toString();
        // Success goes to mSMSListener, which forwards it to smsListener.
        CashierBeanRequest request = new CashierBeanRequest(url, list, mSMSListener, this);
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    /**
     * Sends the phone number and the code the user entered. The result reaches smsValidateListener
     * through mValidateSMSListener.
     */
    public void sendValidateSmsRequest(String cellPhoneNum, String smsCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", cellPhoneNum);
        map.put("smsCode", smsCode);
        String jsonData = JSON.toJSONString(map);
        List<NameValuePair> list = new ArrayList<>();
        String pbeParams = SdkEncrypt.pbeLocalEncrypt(jsonData);
        list.add(new BasicNameValuePair("data", pbeParams));
        StringBuffer urlString = new StringBuffer(ConfigNetwork.getInstance().sdkServiceUrl);
        urlString.append("user/validateBindPhoneCode.do");
        String url = urlString.toString();
        CashierBeanRequest request = new CashierBeanRequest(url, list, mValidateSMSListener, this);
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    /**
     * Sends the phone number, payment password, SMS code and authPk, the last under the key
     * "quickAuthId", in one encrypted payload. The result goes to payPasswordListener.
     */
    public void completeUserInfo(String phoneNo, String payPwd, String smsCode, String authPk) {
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", phoneNo);
        map.put("payPwd", payPwd);
        map.put("smsCode", smsCode);
        map.put("quickAuthId", authPk);
        String jsonData = JSON.toJSONString(map);
        // Unlike the two requests above, this one passes a string map with an explicit POST method
        // instead of a name-value list.
        Map<String, String> prMap = new HashMap<>();
        String pbeParams = SdkEncrypt.pbeLocalEncrypt(jsonData);
        prMap.put("data", pbeParams);
        StringBuffer urlString = new StringBuffer(ConfigNetwork.getInstance().sdkServiceUrl);
        urlString.append("user/sdkCompleteUserInfo.do");
        String url = urlString.toString();
        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url, prMap, mcompleteUserInfoListener, this);
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    /**
     * 获取短信验证码的回调
     */
    private Response.Listener<CashierBean> mSMSListener = new Response.Listener<CashierBean>() {
        @Override
        public void onResponse(CashierBean response) {
            if (smsListener != null) {
                smsListener.onResponse(response);
            }
        }
    };

    private Response.Listener<CashierBean> mValidateSMSListener = new Response.Listener<CashierBean>() {

        @Override
        public void onResponse(CashierBean response) {
            if (smsValidateListener != null) {
                smsValidateListener.onResponse(response);
            }
        }

    };

    /**
     * Delivers the user-info completion result to payPasswordListener, which
     * setPayPasswordListener sets.
     */
    private Response.Listener<CashierBean> mcompleteUserInfoListener = new Response.Listener<CashierBean>() {

        @Override
        public void onResponse(CashierBean response) {

            if (payPasswordListener != null) {
                payPasswordListener.onResponse(response);
            }
        }

    };
}
