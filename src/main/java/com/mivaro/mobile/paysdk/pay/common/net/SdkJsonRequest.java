/*
 * Volley request that sends form-encoded parameters and parses the reply into a NetResponse.
 * Constructors either append the parameters to the URL as a GET query or join them into a body,
 * and each gives one attempt with a 120-second timeout. parseNetworkResponse first checks the
 * response headers for login-expiry markers. If one is found it ends the SDK with NEEDLOGON and
 * fails with NeedLogonError; otherwise it parses the body as JSON.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkJsonRequest extends JsonRequest<NetResponse> {
    private static final String contentType = String.format("application/x-www-form-urlencoded; charset=%s",
            "utf-8");

    public SdkJsonRequest(String url, Response.Listener<NetResponse> listener,
                          Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, "", listener, errorListener);
    }

    public SdkJsonRequest(String url,
                          List<NameValuePair> params,
                          Response.Listener<NetResponse> listener,
                          Response.ErrorListener errorListener) {
        this(appendQuery(url, params), listener, errorListener);
    }

    // 组合url链接
    private static String appendQuery(String url, List<NameValuePair> params) {
        StringBuilder strBuilder = new StringBuilder(url);
        strBuilder.append("?").append(URLEncodedUtils.format(params, "UTF-8"));
        return strBuilder.toString();
    }

    public SdkJsonRequest(int method, String url,
                          String requestBody, Response.Listener<NetResponse> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        Logger.logInfoTagged("volley request url", url);
        // Timeout 120000 ms, zero retries and backoff multiplier 1, so the request is tried once
        // and never retried.
        setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 0, 1));
    }

    public SdkJsonRequest(int method, String url, Map<String, String> params,
                          Response.Listener<NetResponse> listener, Response.ErrorListener errorListener) {
        this(method, url, encodeParams(params), listener, errorListener);
    }

    /**
     * Joins the map as key=value pairs separated by '&', in the map's iteration order and without
     * URL-encoding, so {a=1, b=2} gives a=1&b=2. A null or empty map returns null, which leaves a
     * POST or PUT with no body.
     */
    private static String encodeParams(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            StringBuilder encodedParams = new StringBuilder();
            Set<Entry<String, String>> entrySet = params.entrySet();
            Iterator<Entry<String, String>> iter = entrySet.iterator();
            Entry<String, String> entry;
            while (iter.hasNext()) {
                entry = iter.next();
                encodedParams.append(entry.getKey()).append('=').append(entry.getValue());
                if (iter.hasNext()) {
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString();
        }
        return null;
    }

    private void notifyNeedLogon() {
        PayNavigator.finishSdk(SNPay.SDKResult.NEEDLOGON);
    }

    @Override
    protected Response<NetResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the Content-Type header, which Volley's
            // HttpHeaderParser defaults to ISO-8859-1 when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger.logDebugTagged("volley network result", jsonString);
            // Only the header name is checked, with case-sensitive equality. Either marker,
            // whatever its value, stops parsing before the body is read as JSON.
            for (Entry<String, String> item : response.headers.entrySet()) {
                if (item.getKey().equals("passport.login.flag")) {
                    Logger.logDebug("passport need login  ");
                    notifyNeedLogon();
                    return Response.error(
                            new NeedLogonError());
                }
                if (item.getKey().equals("sdk.session.timeout")) {
                    Logger.logDebug("passport need login  ");
                    notifyNeedLogon();
                    return Response.error(
                            new NeedLogonError());
                }
            }

            // Only a body that is not valid JSON becomes a ParseError. Errors while NetResponse
            // reads its fields are logged by BaseResponse and still yield a success.
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(
                    new NetResponse(jsonObject), HttpHeaderParser
                            .parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }
}
