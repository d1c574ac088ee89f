/*
 * Registers the device with a binding server and later sends back the key that registration
 * returned. initOdin posts the identifiers from DeviceUtil and hands the response to
 * DataUtil.saveNewOdin. validateOdin reads the saved key through DataUtil.getLocalOdin and sends
 * it in a GET request. The static mEnv, set through setEnv, selects the binding endpoint, so it
 * must be set before a request for the choice to take effect.
 */
package com.mivaro.odin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.odin.net.CustomHttpRequest;
import com.mivaro.tv.ebuy.config2.ServerHost;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class OdinUtil {

    /**
     * Environment name shared by all calls; null or empty means the default endpoints.
     */
    private static String mEnv;

    private final static String ODDINURL = "https://binding.example/sslserver/device/binding.do";
    private final static String ODDINURL_SIT = "https://10.27.84.227/sslserver/device/binding.do";

    private final static String VALIDATEODDINURL = "https://validate.example/mtss-web/testValidation/validateKey.do";



    public static void setEnv(String arg) {
        mEnv = arg;
    }

    /**
     * "sit" and "pre" map to the second binding URL; any other value, including unknown names,
     * falls back to the default.
     */
    private static String getOdinUrl() {
        if(TextUtils.isEmpty(mEnv)){
            return ODDINURL;
        }else if("sit".equals(mEnv) || "pre".equals(mEnv)){
            return ODDINURL_SIT;
        }
        return ODDINURL;
    }

    private static String getValidateUrl() {
        if(TextUtils.isEmpty(mEnv)){
            return VALIDATEODDINURL;
        }else if("sit".equals(mEnv) || "pre".equals(mEnv)){
            return VALIDATEODDINURL;
        }
        return VALIDATEODDINURL;
    }

    public static void initOdin(final Context context) {

        CustomHttpRequest request = new CustomHttpRequest(context);
        NameValuePair type = new BasicNameValuePair("type", "Android");
        // The odin value is the padded, block-trimmed string from getDeviceInfo, while the
        // parameters that follow carry the individual identifiers.
        NameValuePair odin = new BasicNameValuePair("odin", DeviceUtil.getDeviceInfo(context));
        NameValuePair androidid = new BasicNameValuePair("androidId", DeviceUtil.getAndroidID(context));
        NameValuePair mac = new BasicNameValuePair("mac", DeviceUtil.getWLANMACAddress(context));
        NameValuePair imei = new BasicNameValuePair("imei", DeviceUtil.getIMEI(context));

        request.httpPostByHttpClient(ServerHost.url(getOdinUrl()), new CustomHttpRequest.DataCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A JSONException from saving the response is dropped, so a failure here is
                    // not reported to the caller.
                    DataUtil.saveNewOdin(context, result);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFail() {

            }
        }, type, odin, androidid, mac, imei);
    }

    public static void validateOdin(Context context) {
        CustomHttpRequest request = new CustomHttpRequest(context);
        String key = DataUtil.getLocalOdin(context);
        // The log shows only whether a key exists and masks its value.
        Log.i("odin", "odin>>>" + (TextUtils.isEmpty(key) ? "" : "******"));
        // A request is sent only when a key was saved earlier, such as the one stored by
        // initOdin's success callback.
        if(!TextUtils.isEmpty(key)){
            NameValuePair keys = new BasicNameValuePair("key", key);
            request.httpGetByHttpClient(ServerHost.url(getValidateUrl()), new CustomHttpRequest.DataCallback() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFail() {

                }
            }, keys);
        }else {
            Log.i("OdinUtil", "odin is null");
        }


    }
}
