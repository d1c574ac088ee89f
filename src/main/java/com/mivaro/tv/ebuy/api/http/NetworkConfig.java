package com.mivaro.tv.ebuy.api.http;

import android.os.Build;

/**
 * NetworkClient 的连接参数：超时、字符集和 User-Agent。由 Application 启动时交给 NetworkClient.setConfig。
 */
public class NetworkConfig {

	/** 建立连接的超时（毫秒） */
	private final int connectTimeout = 20 * 1000;

	/** 等待返回数据的超时（毫秒） */
	private final int readTimeout = 30 * 1000;

	/**
	 * Used to encode request bodies and query strings, and to read response bodies that declare no
	 * charset.
	 */
	private final String charset = "UTF-8";

	/**
	 * Built once per config from the device's OS release and model.
	 */
	private final String userAgent = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
			+ Build.MODEL + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Safari/533.1";

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getCharset() {
		return charset;
	}

	public String getUserAgent() {
		return userAgent;
	}
}
