/*
 * Sends a Volley request and turns the reply body into a CashierBean, unless a login-required
 * header is present. Every constructor ends in the four-argument one. A map becomes a raw
 * key=value form body, a NameValuePair list becomes an encoded query on a GET, and the last
 * constructor sets a two-minute timeout with no retries. On a login header the SDK is finished
 * with a need-logon result before a NeedLogonError goes to the error listener.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;

/**
 * Volley 请求，响应体解析为 CashierBean
 */
public class CashierBeanRequest extends JsonRequest<CashierBean> {

    private static final String PROTOCOL_CHARSET = "utf-8"; //编码格式
    /**
     * Content type for request. 发送post请求header里面的content-type需要
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);

    /**
     * Replaces JsonRequest's JSON content type so the server reads the body string as a form.
     */
    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    /**
     * Constructor which defaults to {@code GET}.
     *
     * @param url     jsonString URL address
     * @param listener Listener to return the jsonString converted from the
     *                 response data or the error
     */
    public CashierBeanRequest(String url, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        // The body passed on is an empty string rather than null.
        this(Method.GET, url, "", listener, errorListener);
    }


    /**
     * 如果是发送表单类型的post请求应该调用该构造函数
     *
     * @param method  GET or POST
     * @param url     jsonString URL address
     * @param params  parameters
     */
    public CashierBeanRequest(int method, String url, Map<String, String> params, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        // A null or empty map gives a null body. Example: {amount=10, id=7} becomes
        // amount=10&id=7, in the map's iteration order.
        this(method, url, paramstoString(params), listener, errorListener);
    }


    /**
     * 参数拼接到url上的请求
     *
     * @param url    jsonString URL address
     * @param params parameters
     */
    public CashierBeanRequest(String url, List<NameValuePair> params, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        // Always a GET: the parameters go into the URL through urlBuilder.
        this(urlBuilder(url, params), listener, errorListener);
    }

    /**
     * @param method       GET or POST
     * @param url          URL of the request to make
     * @param requestBody  body String
     */
    public CashierBeanRequest(int method, String url, String requestBody, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        LogUtils.i("volley request url", url);
        /**
         * 超时2分钟
         * 重试0  重试时间乘数因子1.0 具体参考源代码com.android.volley.DefaultRetryPolicy
         */
        setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, 0, 1.0f));
    }


    @Override
    protected Response<CashierBean> parseNetworkResponse(NetworkResponse response) {
        // The charset comes from the Content-Type header, and Volley's HttpHeaderParser falls back
        // to ISO-8859-1 when none is given.
        try {
            //先获取网络返回byte[]，然后构造String，
            String result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogUtils.d("volley network result", result);
            Map<String, String> headers = response.headers;
            // 响应头里带有登录标记或会话超时标记时需要重新登录
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Only the header name is matched, exactly and case-sensitively; its value is
                // ignored.
                if (entry.getKey().equals("passport.login.flag") || entry.getKey().equals("sdk.session.timeout")) {
                    LogUtils.d("passport need login  ");
                    // The SDK is finished before the error is returned, and NetDataHelper's
                    // onErrorResponse only logs a NeedLogonError instead of showing a toast.
                    exitSDK();
                    return Response.error(new NeedLogonError());
                }
            }

            // Only a malformed body throws here. A JSONException inside CashierBean's own parsing
            // is caught by ModelBean's constructor, so a partly filled bean is still delivered as
            // success.
            JSONObject jsonObject = new JSONObject(result);
            CashierBean cashierResult = new CashierBean(jsonObject);
            return Response
                    .success(cashierResult,
                            HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which VolleyErrorHelper maps to the parse-error
            // message.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }

    }


    /**
     * 将请求参数拼接为 key=value&key=value 格式的String，key 和 value 不做编码
     *
     * @param params
     * @return 参数为空时返回null
     */
    private static String paramstoString(Map<String, String> params) {
        // Keys and values are appended as given, so callers pass values that are already encoded,
        // such as the output of NetDataHelper's builders.
        if (params != null && params.size() > 0) {
            StringBuilder encodedParams = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                encodedParams.append(entry.getValue());
                // The & is added only when another entry follows, so none trails.
                if (iterator.hasNext()) {
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString();
        }
        return null;
    }

    /**
     * 实现url拼接
     *
     * @param url
     * @param params
     * @return url?params
     */
    private static String urlBuilder(String url, List<NameValuePair> params) {
        StringBuilder urlStr = new StringBuilder(url);
        // The ? is added even for an empty list, giving url?. Example: [(q, a b)] gives url?q=a+b,
        // since URLEncodedUtils form-encodes names and values.
        urlStr.append("?").append(URLEncodedUtils.format(params, "UTF-8"));
        return urlStr.toString();
    }

    /**退出SDK重新登录
     */
    private void exitSDK() {
        PayNavigator.finishSdk(SNPay.SDKResult.NEEDLOGON);
    }


}
