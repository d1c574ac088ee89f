/*
 * Base for request helpers that acts as the Volley error listener and builds the parameter strings
 * and URLs that requests carry. On failure it dismisses the progress dialog and shows a toast.
 * Parameters are first joined into key=value pairs by builderParam, then encrypted either with RSA
 * under an embedded public key or with PBE. The cipher text is then URL-encoded so it can sit in a
 * form body or query. Encryption failures are logged and yield an empty string rather than an
 * exception.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import com.mivaro.mobile.paysdk.pay.common.support.RsaUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;

/**
 * 功能描述：网络数据获取基类
 */
public abstract class NetDataHelper implements Response.ErrorListener {

    private static final String TAG = NetDataHelper.class.getSimpleName();

    /**
     * 取消请求
     */
    public void cancelPendingRequests() {
        // Hands this helper to the shared RequestManager as the key for which pending requests to
        // cancel.
        RequestManager.getInstance().cancelAll(this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed for every error type, including the need-logon case. That case
        // is only logged, because CashierBeanRequest has already finished the SDK.
        ProgressDialogManager.getInstance().dismiss();
        if (error instanceof NeedLogonError) {
            LogUtils.d(TAG, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToastMessage(VolleyErrorHelper.getMessage(error));
        }
    }

    /**
     * 构建RSA加密参数
     *
     * @param map
     * @return 加密失败时返回空串
     */
    protected String builderRSAParam(Map<String, String> map) {
        String url;
        try {
            // URL encoding keeps any &, = or + in the cipher text from being read as separators in
            // a form body or query. Any failure returns an empty string, so callers must check for
            // it.
            url = URLEncoder.encode(RsaUtils.encryptWithPublicKey(builderParam(map),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4a2yQwtEGxWEOps3RcqODzI0IlBXFgqCTkR5m4UoAzvSKEsZ9/z1Lo6aWvJa9H3f9+ts0JfEgCD4LlG2QKmsk2y2F9Pq8se3+VTLsVZWoPX+kN2wNNjGfrbytEIiVFxdiG3v3uFUu3gJLuFgdET6Lw3OGwLwIuyXXCkEURFaBYvbp7A7MbBePcVlBvhRxgXPbcpjRYEsVIdEKDQ3tW0xt0Mx+PC8ZA1fyNmsUVu0dpdORXSpGyz3EMfz/j9VohZ3DJu02Zu401yDTfrpWC/4oLjnKaJyl2QXOW1IEB7UAqv0bafQ+L75KiMbcu7bd3XR6V1BRRrPHhLXNN3xbYIG3wIDAQAB"),
                    "UTF-8");
        } catch (Exception e) {
            url = "";
            LogUtils.e(e);
        }
        return url;
    }

    /**
     * 构建PBE加密参数
     *
     * @param map
     * @return 加密失败时返回空串
     */
    protected String builderPBEParam(Map<String, String> map) {
        String url;
        try {
            String dataStr = builderParam(map);
            LogUtils.d("url", "dataStr length = " + dataStr.length());

            // The PBE output is URL-encoded for the same reason as the RSA variant; only the plain
            // string's length is logged beforehand, not its values.
            url = URLEncoder.encode(SdkEncrypt.pbeLocalEncrypt(dataStr), "UTF-8");
        } catch (Exception e) {
            url = "";
            LogUtils.e(e);
        }
        return url;
    }

    /**
     * 构建请求参数
     *
     * @param map
     * @return key=value&key=value
     */
    protected String builderParam(Map<String, String> map) {
        StringBuffer dataSb = new StringBuffer();
        String key;
        if (null != map) {
            for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                key = entry.getKey();
                // map.get(key) yields the same value as the entry here, and a null value is
                // appended as the text null by StringBuffer. A null map gives an empty string.
                dataSb.append(key).append("=").append(map.get(key));
                if (it.hasNext()) {
                    dataSb.append("&");
                }
            }
        }
        // Only key names are logged, which keeps plain values out of the log.
        LogUtils.d("dataStr keys = " + (null != map ? map.keySet() : null));
        return dataSb.toString();
    }

    /**
     * 建url
     *
     * @param host
     * @param hostPath
     * @param paramsList
     * @return
     */
    protected String builderUrl(String host, String hostPath, List<NameValuePair> paramsList) {
        StringBuffer url = new StringBuffer(host);
        url.append(hostPath);
        // No separator is inserted, so hostPath must end with ? itself: host H, hostPath /p? and
        // [(a, 1)] give H/p?a=1.
        url.append(URLEncodedUtils.format(paramsList, "UTF-8"));
        LogUtils.d(url.toString());
        return url.toString();
    }
}
