/*
 * Sends a phone-number verification code to the server and reports the verdict to a Handler
 * supplied by the caller. setValidateCode posts an IdentifyCodeRequest through a
 * DefaultJSONListener built around this object. The parsed reply arrives in onParseOver, which
 * turns the isSuccess field into a message code; parserJSONError sends a bare message instead.
 * Every outcome reaches the caller only through the Handler fixed at construction.
 */
package com.mivaro.tv.ebuy.logical.logon;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.IdentifyCodeRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

public class IdentifyCodeProcessor implements IJSONParseOverListener {
    public static final int REGISTER_SUCCESS= 0;// 验证码成功
    public static final int AUTO_LOGO=100;// 自动登录状态
    public static final int REGISTER_FAILER=44;// 验证码失败
    private final Handler mHandler;

    private final HttpListenerAdapter mListener;

    public IdentifyCodeProcessor(Handler handler) {
        mHandler = handler;
        mListener = new DefaultJSONListener(this);
    }
    /**
     * 验证码验证
     */
    public void setValidateCode(String cellPhoneOfValidateCode) {
        IdentifyCodeRequest request = new IdentifyCodeRequest(mListener);
        request.setParams(cellPhoneOfValidateCode);
        request.httpPost();
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        String isSuccess = jsonParcel.get("isSuccess").getString();
        Message msg=new Message();
        // The whole parsed reply travels in obj, so the receiver can read fields beyond isSuccess.
        msg.obj=jsonParcel;
        // "1" gives REGISTER_SUCCESS (0) and "0" gives REGISTER_FAILER (44).
        if ("1".equals(isSuccess)) {
            msg.what=REGISTER_SUCCESS;
        }else if("0".equals(isSuccess)) {
            msg.what=REGISTER_FAILER;
        }
        mHandler.sendMessage(msg);
        LogX.e(this, "onParseOver");
    }

    @Override
    public void parserJSONError(int errorCode, String why) {
        LogX.e(this, "responseCode = " + errorCode);
        mHandler.sendEmptyMessage(1000);
    }
}
