/*
 * Sends a registration request and reports the server's verdict to a Handler supplied by the
 * caller. The request is either bare or carries an id, two passwords and an image check code. Both
 * register overloads post a RegisterRequest through a DefaultJSONListener wrapping this object.
 * onParseOver maps isSuccess "1" and "0" to MSG_CHECK_CODE_SUCCESS and MSG_CHECK_CODE_FAIL and
 * passes the full reply in obj, while parserJSONError sends REGISTER_NETWORK_ERROR.
 */
package com.mivaro.tv.ebuy.logical.logon;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.RegisterRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

public final class RegisterProcessor implements IJSONParseOverListener {
    public static final int MSG_CHECK_CODE_SUCCESS= 998;// 验证码成功
    public static final int MSG_CHECK_CODE_FAIL= 999;// 验证码失败

    /**
     * These values overlap with codes from other processors. For example, 1000 is also
     * LogonProcessor.BACK_LOGON and the value IdentifyCodeProcessor sends on a parse error, so a
     * Handler shared by several processors cannot tell them apart by what alone.
     */
    public static final int REGISTER_NETWORK_ERROR=1000;// 注册错误
    public static final int REGISTER_BACK=1001;//返回至注册界面
    public static final int REGISTER_TIME_OUT=1002;// 超时

    private final Handler mHandler;
    private final HttpListenerAdapter mListener;

    public RegisterProcessor(Handler handler) {
        mHandler = handler;
        mListener = new DefaultJSONListener(this);
    }

    /**
     * 发送不带参数的注册请求
     */
    public void register() {
        // Unlike the four-argument overload, this skips setParams before posting.
        RegisterRequest request = new RegisterRequest(mListener);
        request.httpPost();
    }

    /**
     * 用户注册
     *
     * @param registerId
     * @param password
     * @param passwordVerify
     */
    public void register(String registerId, String password,
                         String passwordVerify, String imgCheckCode) {
        RegisterRequest request = new RegisterRequest(mListener);
        request.setParams(registerId, password, passwordVerify, imgCheckCode);
        request.httpPost();
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        String isSuccess = jsonParcel.get("isSuccess").getString();
        Message msg=new Message();
        // The full reply rides in obj so the receiver can read fields beyond isSuccess.
        msg.obj=jsonParcel;
        if ("1".equals(isSuccess)) {
            msg.what=MSG_CHECK_CODE_SUCCESS;
        }else if("0".equals(isSuccess)) {
            msg.what=MSG_CHECK_CODE_FAIL;
        }
        mHandler.sendMessage(msg);
        LogX.e(this, "onParseOver");
    }

    @Override
    public void parserJSONError(int errorCode, String why) {
        LogX.e(this, "responseCode = " + errorCode);
        mHandler.sendEmptyMessage(REGISTER_NETWORK_ERROR);
    }
}
