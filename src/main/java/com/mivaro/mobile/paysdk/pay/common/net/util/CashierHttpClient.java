/*
 * Builds Apache HttpClient instances for the payment SDK. createHttpClient registers http on port
 * 80 and https on port 443. It applies the timeouts and buffer size from createHttpParams, adds
 * redirect, cookie and expect-continue options, and sets or clears the default proxy from the
 * device's proxy host. setParams repeats only that proxy step on an existing client, so the client
 * uses the current proxy host.
 */
package com.mivaro.mobile.paysdk.pay.common.net.util;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.config.ConfigNetwork;

import org.apache.http.HttpHost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import com.mivaro.mobile.paysdk.pay.common.support.DeviceUtils;

/**
 * 描述：  创建HttpClient工具类
 */
public class CashierHttpClient {
    /**
     * Each call builds a new client with its own connection manager, so connections are pooled per
     * returned client and not across calls.
     */
    public static final DefaultHttpClient createHttpClient() {
        SchemeRegistry supportedSchemes = new SchemeRegistry();

        SocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));

        supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpParams httpParams = createHttpParams();

        // 为了处理301重定向
        HttpClientParams.setRedirecting(httpParams, true);
        // 为了兼容旧版本cookie设置
        HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BROWSER_COMPATIBILITY);

        // 是否等待100Continue
        HttpProtocolParams.setUseExpectContinue(httpParams, false);

        // The proxy host is read once, when the client is created, and the proxy port is fixed at
        // 80 rather than taken from the device.
        String hostname = DeviceUtils.getProxyHost(CashierApplication.getInstance());
        // A null or empty host takes the else branch, which sets DEFAULT_PROXY to null so any
        // earlier proxy is dropped and requests go direct.
        if (!TextUtils.isEmpty(hostname)) {
            // set proxy to httpParams
            HttpHost proxy = new HttpHost(hostname, 80);
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        } else {
            // 移除proxy
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
        }


        // ThreadSafeClientConnManager lets several threads share this one client, and the manager
        // and the client are given the same httpParams object.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
        DefaultHttpClient httpClient = new DefaultHttpClient(ccm, httpParams);

        return httpClient;
    }

    /**
     * Changes only the proxy and leaves timeouts and other settings alone. It edits the client's
     * own params object in place and returns the same client.
     */
    public static final DefaultHttpClient setParams(DefaultHttpClient httpClient) {
        HttpParams httpParams = httpClient.getParams();
        String hostname = DeviceUtils.getProxyHost(CashierApplication.getInstance());
        if (!TextUtils.isEmpty(hostname)) {
            HttpHost proxy = new HttpHost(hostname, 80);
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

        } else {
            // 移除proxy
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);

        }

        httpClient.setParams(httpParams);
        return httpClient;
    }

    private static final HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();

        // With stale checking off, a reused connection is not probed before each request, which
        // saves that per-request check.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // 设置 Socket 缓冲区大小
        HttpConnectionParams.setSocketBufferSize(params, 32 * 256);
        // 设置连接和读取超时
        HttpConnectionParams.setConnectionTimeout(params, ConfigNetwork.CONNECT_TIME_OUT);
        // The socket buffer above is 32 * 256 = 8192 bytes, and both timeouts come from
        // ConfigNetwork in milliseconds.
        HttpConnectionParams.setSoTimeout(params, ConfigNetwork.SO_TIME_OUT);

        return params;
    }

}
