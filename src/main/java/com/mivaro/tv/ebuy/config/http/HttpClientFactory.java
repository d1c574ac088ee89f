package com.mivaro.tv.ebuy.config.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 为单次检测（如判断地址能否访问）提供带超时的 HttpClient。
 */
public class HttpClientFactory {

	/**
	 * 10 * 1000 ms is 10 seconds. It applies to both connecting and waiting for data.
	 */
	private static final int TIME_OUT = 10 * 1000;

	/**
	 * Each call returns a new client, so nothing is shared between callers.
	 */
	public static HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		return new DefaultHttpClient(params);
	}
}
