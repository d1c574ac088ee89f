/*
 * Sends the password-setup request and turns the reply into callback calls. sendPasswordNetRequest
 * turns payOrderId, paymentSimplepwd and uuid from the bundle into JSON and encrypts it with
 * SdkEncrypt.pbeLocalEncrypt. It then POSTs the result as the single "data" parameter through
 * RequestManager. passWordListener maps the parsed CashierBean to onSuccess or onError on the
 * stored callback. setPasswordCallBack must run before the reply arrives, because the listener
 * calls that callback directly.
 */
package com.mivaro.mobile.paysdk.pay.password.manager;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.net.NetDataHelper;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.config.ConfigNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置号机密码请求
 */
public class PasswordActionNetHelper extends NetDataHelper {
    public PasswordActionCallBackListener passwordCallBackInter;
    private Response.Listener<CashierBean> passWordListener = new Response.Listener<CashierBean>() {
        @Override
        public void onResponse(CashierBean cashierBean) {
            try {
                // Only response code "0000" leads to onSuccess; any other code passes the server's
                // message to onError.
                if ("0000".equals(cashierBean.getResponseCode())) {
                    passwordCallBackInter.onSuccess();
                } else {
                    passwordCallBackInter.onError(cashierBean.getResponseMsg());
                }
            } catch (Exception e) {
                // Any exception in the try block, including one thrown by the callback itself,
                // ends here with a fixed failure message.
                passwordCallBackInter.onError("开通失败");
            }
        }
    };

    /**
     * 开通号机接口
     */

    public void sendPasswordNetRequest(Bundle bundle) {
        String url = ConfigNetwork.getInstance().sdkServiceUrl;
        Map<String, String> paramMap = new HashMap<String, String>();
        // A key missing from the bundle gives a null value, which fastjson leaves out of the JSON
        // by default.
        paramMap.put("payOrderId", bundle.getString("payOrderId"));
        paramMap.put("paymentSimplepwd", bundle.getString("paymentSimplepwd"));
        paramMap.put("uuid", bundle.getString("uuid"));
        String param = JSON.toJSONString(paramMap);//待加密的请求参数
        Map<String, String> params = new HashMap<String, String>();
        /**
         * 加密
         */
        String encryptParam = SdkEncrypt.pbeLocalEncrypt(param);

        // Only the encrypted blob is sent; the plain fields never appear in the request
        // parameters.
        params.put("data", encryptParam);
        CashierBeanRequest passwordRequest = new CashierBeanRequest(Request.Method.POST,
                url + "simpwd/registSimplePwd.do?", params,
                passWordListener, this);
        RequestManager.getInstance().addRequest(passwordRequest);
    }

    public void setPasswordCallBack(
            PasswordActionCallBackListener passwordCallBackInter) {
        this.passwordCallBackInter = passwordCallBackInter;
    }

}
