/*
 * Sends blocking HTTP GET and form-encoded POST requests through Apache HttpClient and reports the
 * outcome to a DataCallback. Each request builds a new client in getHttpClient, executes the
 * request, and then shuts down that client's connection manager in a finally block, so no
 * connection outlives the call. Only status 200 counts as success. On success the body is decoded
 * as UTF-8, or passed as null when the response has no entity. Everything runs on the calling
 * thread, so callers must stay off Android's main thread, and callbacks fire on that same thread.
 * HTTPS goes through EasySSLSocketFactory, which checks server certificates against the platform
 * trust store and verifies the host name.
 */
package com.mivaro.odin.net;

import android.content.Context;

import com.mivaro.odin.utils.NetUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.LayeredSocketFactory;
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
import org.apache.http.util.EntityUtils;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomHttpRequest
{
    public static boolean isProxy = false;
    /**
     * Used only to read the current network type, which decides whether a proxy is set.
     */
    private Context mContext;

    private static final String CHARSET_UTF8 = "UTF-8";

    public CustomHttpRequest(Context context)
    {
        this.mContext = context;
    }

    /**
     * Builds a new client, connection pool and SSL factory on every call, with nothing cached
     * between requests. The three 30 * 1000 = 30000 ms values limit the wait for a pooled
     * connection, the connect time and each socket read.
     */
    private synchronized HttpClient getHttpClient()
    {
        HttpParams httpParams = new BasicHttpParams();
        //HttpVersion和Content.charset的设定
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, CHARSET_UTF8);
        // With Expect: 100-continue off, POST bodies go out right away instead of waiting for an
        // interim 100 response.
        HttpProtocolParams.setUseExpectContinue(httpParams, false);

        //连接超时和Socket超时
        ConnManagerParams.setTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

        //设置代理
        String proxyStr = NetUtils.getProxyStr(NetUtils.getNetType(mContext));
        // A non-null proxy string routes both http and https through that host on port 80. A null
        // string clears the route parameter so requests go direct.
        if (proxyStr != null)
        {
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyStr, 80));
        }
        else
        {
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
        }

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // HTTPS on port 443 uses the custom layered factory, so certificate and host-name checks
        // happen in EasySSLSocketFactory.
        schemeRegistry.register(new Scheme("https", new EasySSLSocketFactory(), 443));

        // The manager owns all sockets of this client; the request methods shut it down in finally
        // to close them.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        return new DefaultHttpClient(manager, httpParams);
    }

    /**
     * GET方式
     */
    public void httpGetByHttpClient(final String url, final DataCallback callback,
                                    NameValuePair ... params) {
        HttpClient httpClient = null;
        try {

            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (params != null && params.length > 0) {
                sb.append("?");
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) sb.append("&");
                    String param =  String.format("%s=%s", URLEncoder.encode(params[i].getName(), CHARSET_UTF8),
                            URLEncoder.encode(String.valueOf(params[i].getValue()), CHARSET_UTF8));
                    sb.append(param);
                }
            }
            HttpGet httpGet = new HttpGet(sb.toString());

            httpClient = getHttpClient();

            // 发送Get请求
            HttpResponse response = httpClient.execute(httpGet);
            // 判断是否请求成功
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                String result;
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity != null) {
                    result = EntityUtils.toString(httpEntity, CHARSET_UTF8);
                } else {
                    result = null;
                }
                // Only status 200 reaches here. result is null when the response has no entity, so
                // onSuccess must accept null.
                callback.onSuccess(result);
            } else {
                callback.onFail();
            }
        } catch (ParseException e) {
            // Parse and I/O failures, including timeouts and SSL verification errors, map to
            // onFail. Other runtime exceptions propagate to the caller after the finally block
            // runs.
            callback.onFail();
        } catch (IOException e)
        {
            callback.onFail();
        } finally
        {
            // Errors during shutdown are swallowed, so cleanup can never replace the callback
            // outcome or throw.
            try {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 提交网络参数Post方式
     */
    public void httpPostByHttpClient(final String URI, final DataCallback callback,
                                     NameValuePair... params) {
        HttpClient httpClient = null;
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // Null or empty varargs give an empty form body rather than an error.
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    parameters.add(params[i]);
                }
            }
            // Encodes the pairs as an application/x-www-form-urlencoded body in UTF-8; for example
            // (a, "x y") becomes "a=x+y".
            UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(parameters, CHARSET_UTF8);
            //URI:超链接地址,不带参
            HttpPost httpPost = new HttpPost(URI);
            httpPost.setEntity(uefe);
            httpClient = getHttpClient();
            HttpResponse response = null;
            //执行httpPost获取网络数据
            response = httpClient.execute(httpPost);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得响应信息
                String result = null;
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity != null) {
                    result = EntityUtils.toString(httpEntity, CHARSET_UTF8);
                }
                callback.onSuccess(result);
            } else {
                callback.onFail();
            }
        } catch (ClientProtocolException e) {
            callback.onFail();
        } catch (IOException e)
        {
            callback.onFail();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("post连接失败2", e);
        } finally
        {
            try {
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * For handled outcomes, each request invokes exactly one of these methods, on the thread that
     * made the request.
     */
    public interface DataCallback
    {
        /**
         * 成功
         *
         * @param result 返回结果
         */
        void onSuccess(String result);

        /**
         * 失败
         */
        void onFail();
    }

    /**
     * https连接用的SocketFactory：使用系统默认信任的证书校验服务端，并核对证书上的主机名
     */
    static class EasySSLSocketFactory implements LayeredSocketFactory
    {
        /**
         * Built lazily on first use. Because getHttpClient creates a new factory for every
         * request, this context is rebuilt once per request.
         */
        private SSLContext sslContext;

        /**
         * Synchronized so that concurrent first calls build one context. Any setup failure becomes
         * an IOException, which the request methods report through onFail.
         */
        private synchronized SSLContext getSSLContext() throws IOException {
            if (sslContext == null) {
                try {
                    SSLContext context = SSLContext.getInstance("TLS");
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory load the platform's default trusted
                    // certificates.
                    tmf.init((KeyStore) null);
                    final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                    // Server checks and accepted issuers go to the platform trust manager. The
                    // null key managers mean no client certificate is offered, and the null random
                    // source makes the default one be used.
                    context.init(null, new TrustManager[] { new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            defaultTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return defaultTrustManager.getAcceptedIssuers();
                        }
                    } }, null);
                    sslContext = context;
                } catch (Exception e) {
                    throw new IOException(e.toString());
                }
            }
            return sslContext;
        }

        @Override
        public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
                                    HttpParams params) throws IOException {
            // Reads the same 30000 ms connect and read timeouts that getHttpClient placed in the
            // params.
            int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
            int soTimeout = HttpConnectionParams.getSoTimeout(params);
            // Reuses the socket that the connection operator passes in; otherwise it creates a
            // new, unconnected TLS socket.
            SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());
            // Binds only when a local address or a positive port was requested; a negative port
            // becomes 0, meaning any free port.
            if (localAddress != null || localPort > 0) {
                sslsock.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
            }
            sslsock.connect(new InetSocketAddress(host, port), connTimeout);
            sslsock.setSoTimeout(soTimeout);
            // Runs after connecting; a certificate name that does not match host throws an
            // SSLException, an IOException, so the request ends in onFail.
            SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
            return sslsock;
        }

        @Override
        public Socket createSocket() throws IOException {
            return getSSLContext().getSocketFactory().createSocket();
        }

        @Override
        public boolean isSecure(Socket socket) {
            // Every socket from this factory is TLS, so it always reports secure.
            return true;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // The layered path wraps an existing connected socket, such as one tunnelled through a
            // proxy, in TLS to host, and then verifies the host name the same way as
            // connectSocket.
            SSLSocket sslsock = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
            SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsock);
            return sslsock;
        }
    }
}
