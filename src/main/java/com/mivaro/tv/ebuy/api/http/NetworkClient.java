package com.mivaro.tv.ebuy.api.http;

import com.mivaro.tv.ebuy.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * EbuyApiImpl 的 HTTP 客户端：每个方法同步发出一个请求并返回应答正文。地址是 baseUrl 与 path
 * 直接拼接（baseUrl 可以以 "?msgtype=" 之类结尾）。应答不是 2xx、连接失败或超时时抛出 RuntimeException，
 * 因此调用方在后台线程调用并捕获异常。所有请求共用一个 CookieStore，登录后的会话 Cookie 随之发送。
 */
public class NetworkClient {

	/**
	 * Read once per request in execute, so a new config applies from the next request, not to one
	 * already running.
	 */
	private static NetworkConfig sConfig = new NetworkConfig();

	private final DefaultHttpClient httpClient;
	/**
	 * volatile, so a store swapped by setCookieStore is seen by requests on other threads.
	 */
	private volatile CookieStore cookieStore = new BasicCookieStore();

	/**
	 * 之后发出的每个请求都使用这组参数。
	 */
	public static void setConfig(NetworkConfig config) {
		// A null config is ignored and the previous one stays in force.
		if (config != null) {
			sConfig = config;
		}
	}

	public NetworkClient() {
		SchemeRegistry registry = new SchemeRegistry();
		// Default ports for each scheme.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpParams params = new BasicHttpParams();
		params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
		// 同一个客户端同时被多个后台任务使用
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	/** POST 一段 JSON 正文。 */
	public String postJson(String baseUrl, String path, String json) {
		HttpPost post = new HttpPost(baseUrl + path);
		try {
			StringEntity entity = new StringEntity(json == null ? "" : json, sConfig.getCharset());
			entity.setContentType("application/json;charset=" + sConfig.getCharset());
			post.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return execute(post);
	}

	/** POST 一段 JSON 正文，不等结果，失败只记日志。 */
	public void postJsonAsync(final String baseUrl, final String path, final String json) {
		// A new thread for each call. Exceptions are caught here because no caller waits for them.
		new Thread("NetworkClient-async") {
			@Override
			public void run() {
				try {
					postJson(baseUrl, path, json);
				} catch (RuntimeException e) {
					Logger.debugWithTag("NetworkClient", "async post failed: " + e);
				}
			}
		}.start();
	}

	/** GET，参数按 UTF-8 编码接在地址的查询串后；params 可以为 null。 */
	public String getForm(String baseUrl, List<NameValuePair> params, String path) {
		String url = baseUrl + path;
		if (params != null && !params.isEmpty()) {
			// Uses '&' when the URL already has a query: "…?msgtype=" + "order" with a=1 gives
			// "…?msgtype=order&a=1".
			url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, sConfig.getCharset());
		}
		return execute(new HttpGet(url));
	}

	/** GET 一个地址，返回正文。 */
	public String getText(String baseUrl, String path) {
		return execute(new HttpGet(baseUrl + path));
	}

	/** POST 表单（UTF-8）。 */
	public String postForm(String baseUrl, List<NameValuePair> params, String path) {
		return sendForm(baseUrl + path, params, sConfig.getCharset());
	}

	/** POST 表单，中文等字符按 UTF-8 百分号编码。 */
	public String postFormEncoded(String baseUrl, List<NameValuePair> params, String path) {
		// Same body as postForm: both use the config charset.
		return sendForm(baseUrl + path, params, sConfig.getCharset());
	}

	/** POST 表单，按 HTTP 默认字符集（ISO-8859-1）编码，不声明字符集。 */
	public String postFormPlain(String baseUrl, List<NameValuePair> params, String path) {
		return sendForm(baseUrl + path, params, HTTP.DEFAULT_CONTENT_CHARSET);
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * 换用另一个 CookieStore；传 null 时换成一个空的（退出登录时丢弃全部 Cookie）。
	 */
	public void setCookieStore(CookieStore store) {
		cookieStore = store != null ? store : new BasicCookieStore();
	}

	private String sendForm(String url, List<NameValuePair> params, String charset) {
		HttpPost post = new HttpPost(url);
		// With null params the POST goes out with no body.
		if (params != null) {
			try {
				post.setEntity(new UrlEncodedFormEntity(params, charset));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		return execute(post);
	}

	private String execute(HttpUriRequest request) {
		// One snapshot, so timeouts, User-Agent and body charset in a request all come from the
		// same config.
		NetworkConfig config = sConfig;
		HttpConnectionParams.setConnectionTimeout(request.getParams(), config.getConnectTimeout());
		HttpConnectionParams.setSoTimeout(request.getParams(), config.getReadTimeout());
		request.setHeader("User-Agent", config.getUserAgent());
		HttpContext context = new BasicHttpContext();
		// Each request points at the current store, so a swap takes effect on the next call.
		context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// 只记主机和路径，查询串里可能有令牌
		Logger.debugWithTag("NetworkClient", request.getMethod() + " " + request.getURI().getHost() + request.getURI().getPath());
		try {
			HttpResponse response = httpClient.execute(request, context);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// Read before the status check. Reading the whole body uses up the entity, so the
			// pooled connection can be reused even when the check below throws. An undeclared body
			// charset falls back to the config charset.
			String body = entity == null ? null : EntityUtils.toString(entity, config.getCharset());
			if (status < 200 || status >= 300) {
				throw new RuntimeException("HTTP " + status + " from " + request.getURI().getPath());
			}
			return body;
		} catch (IOException e) {
			// Aborting hands the connection back to the manager after a half-finished exchange.
			request.abort();
			throw new RuntimeException(request.getMethod() + " " + request.getURI().getPath() + " failed", e);
		}
	}
}
