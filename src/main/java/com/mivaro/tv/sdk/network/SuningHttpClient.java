package com.mivaro.tv.sdk.network;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 线程安全的 HTTP 客户端，可设代理、可要求 gzip 应答。
 */
public final class SuningHttpClient {

    /**
     * 20 s applies to both connecting and waiting for data.
     */
    private static final int SOCKET_TIMEOUT = 20 * 1000;

    /** 开放 createHttpContext 的 DefaultHttpClient */
    public static class Delegate extends DefaultHttpClient {
        Delegate(ClientConnectionManager ccm, HttpParams params) {
            super(ccm, params);
        }

        @Override
        public HttpContext createHttpContext() {
            // A fresh context for each request that still points at the client's shared cookie
            // store and credentials, so cookies persist between requests.
            HttpContext context = new BasicHttpContext();
            context.setAttribute("http.authscheme-registry", getAuthSchemes());
            context.setAttribute("http.cookiespec-registry", getCookieSpecs());
            context.setAttribute("http.auth.credentials-provider", getCredentialsProvider());
            context.setAttribute("http.cookie-store", getCookieStore());
            return context;
        }
    }

    private final Delegate mDelegate;

    private SuningHttpClient(ClientConnectionManager ccm, HttpParams params) {
        mDelegate = new Delegate(ccm, params);
    }

    public static SuningHttpClient newInstance(String userAgent) {
        HttpParams params = new BasicHttpParams();
        // Skips the stale-connection check before each request. A pooled connection closed by the
        // server then fails when used instead.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, true);
        HttpProtocolParams.setUserAgent(params, userAgent);

        SchemeRegistry registry = new SchemeRegistry();
        // Only http and https are registered; other schemes are refused by the connection manager.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // A pooled, thread-safe manager lets one client serve several threads until close shuts it
        // down.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
        return new SuningHttpClient(ccm, params);
    }

    /** 要求服务器以 gzip 压缩应答 */
    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        // The body is not decompressed by this client, so callers must check Content-Encoding.
        request.addHeader("Accept-Encoding", "gzip");
    }

    public Delegate getDelegate() {
        return mDelegate;
    }

    public HttpParams getParams() {
        return mDelegate.getParams();
    }

    public ClientConnectionManager getConnectionManager() {
        return mDelegate.getConnectionManager();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return mDelegate.execute(request);
    }

    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        return mDelegate.execute(target, request);
    }

    public void enableProxy(HttpHost proxy) {
        // Set on the client's shared params, so it affects every later request from this client.
        ConnRouteParams.setDefaultProxy(getParams(), proxy);
    }

    public void disableProxy() {
        getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
    }

    public boolean isViaProxy() {
        return ConnRouteParams.getDefaultProxy(getParams()) != null;
    }

    /** 关闭所有连接 */
    public void close() {
        // After shutdown this client can no longer execute requests.
        getConnectionManager().shutdown();
    }
}
