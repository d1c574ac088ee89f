/*
 * Builds an Apache DefaultHttpClient that sends http through plain sockets on port 80 and https
 * through TlsSocketFactory on port 443. The client follows redirects, uses browser-compatible
 * cookies, skips the Expect: 100-continue handshake and shares one thread-safe connection manager.
 * When the device reports a proxy host, requests are routed through it.
 */
package com.mivaro.mobile.paysdk.pay.common.net.util;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.support.DeviceUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory {

	private static final HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		// With stale checking off, a pooled connection that the server has closed is only found
		// out when a request fails on it. Socket buffers are 8192 bytes.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		return params;
	}

	public static final DefaultHttpClient createHttpClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		SocketFactory sf443 = new TlsSocketFactory();
		schemeRegistry.register(new Scheme("http", sf, 80));
		schemeRegistry.register(new Scheme("https", sf443, 443));
		HttpParams params = createHttpParams();

		HttpClientParams.setRedirecting(params, true);
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpProtocolParams.setUseExpectContinue(params, false);

		String ipHost = DeviceUtils.getProxyHost(PayContext.getApplication());
		// A null or empty proxy host sets the default proxy to null, which means direct
		// connections. Otherwise the port is fixed at 80, whatever the device's proxy port is.
		params.setParameter(ConnRoutePNames.DEFAULT_PROXY, TextUtils.isEmpty(ipHost) ? null : new HttpHost(ipHost, 80));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(manager, params);
	}

}
