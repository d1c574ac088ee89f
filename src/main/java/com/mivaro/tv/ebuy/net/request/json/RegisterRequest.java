/*
 * Builds the registration call, whose body is one encrypted field. getPostParams joins the
 * registration data into a query-style string and encrypts its bytes with PbeCipher, using the
 * action name and PbeCipher.salt. It then sends the hex text as encryptMT beside storeId.
 * setParams switches the request from resend mode to a full send, and nothing shown switches it
 * back.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.util.PbeCipher;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;
import com.mivaro.tv.ebuy.util.FunctionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @desc 注册协议
 */
public class RegisterRequest extends JSONRequest implements IStrutsAction {


    private String mRegisterId;
    private String mPassword;
    private String mPasswordVerify;
    private String mImageCheckCode;
    /**
     * This stays false until setParams runs; while it is false, getPostParams sends only the
     * resend action.
     */
    private boolean isFirstSend = false;


    public RegisterRequest(IHttpListener httpListener) {
        super(httpListener);
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().https_register_prdfix;
    }

    @Override
    public String getAction() {
        return "SNMTUserRegister";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        StringBuffer sBuff = new StringBuffer();
        byte[] data_EncrypMT= null;
        // A full send yields text like
        // registerId=a&registerPassword=b&...&actionType=sendVerifyCode. The values are
        // concatenated without URL encoding, and a field left null is appended as the text null.
        if (isFirstSend) {
            sBuff.append("registerId=" + mRegisterId).
                    append("&registerPassword=" + mPassword).
                    append("&registerPasswordVerify=" + mPasswordVerify).
                    append("&imgCode=" + mImageCheckCode).
                    append("&client=" + "SN_ANDROIDTV").
                    append("&version=" + SuningEBuyConfig.getInstance().getVersion()).
                    append("&appType=" + "eBuyTv").
                    append("&channel=" + FunctionUtils.SOURCE_CHANNEL).
                    append("&actionType=" + "sendVerifyCode");
        } else {
            // Resend mode carries no user data, only the action marker.
            sBuff.append("&actionType=" + "reSendVerifyCode");
        }
        // getBytes() uses the platform default charset, so the bytes that get encrypted for
        // non-ASCII input depend on that charset.
        byte[] data = sBuff.toString().getBytes();
        try {
            data_EncrypMT = PbeCipher.encrypt(data, "SNMTUserRegister", PbeCipher.salt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nvps.add(new SuningNameValuePair("encryptMT", PbeCipher.toHex(data_EncrypMT)));
        return nvps;
    }

    public void setParams(String registerId, String password, String passwordVerify,String imageCheckCode) {
        // Setting the flag here is what makes every later getPostParams build the full
        // sendVerifyCode payload.
        isFirstSend = true;
        mRegisterId = registerId;
        mPassword = password;
        mPasswordVerify = passwordVerify;
        mImageCheckCode = imageCheckCode;
    }
}
