/*
 * Wraps Apache HttpClient execute calls, WebView.loadUrl and URL.openConnection so that requests
 * made through them are timed and described by an HttpInfo. When StatisticsCollector.enabled is
 * false, each wrapper just makes the plain call. Otherwise it builds an HttpInfo, which stamps the
 * start time, records the scheme, host, port and path, runs the call, sets the end time and passes
 * the record to SyncHttpList. Failures go through getException, which classifies and records them
 * and hands the same exception back to be rethrown unchanged via sneakyThrow.
 */
package com.mivaro.statistics.tools;

import android.util.Base64;
import android.webkit.WebView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import com.mivaro.statistics.http.HttpInfo;

public class SNInstrumentation {
	/**
	 * Holds non-resource requests collected by SyncHttpList. Writers lock on the list itself, so
	 * any code that reads or drains it must take the same lock.
	 */
	public static List<HttpInfo> mHttpInfoList = new ArrayList<HttpInfo>();
	/**
	 * Holds requests whose URL ends in one of the image, script, style or swf suffixes, guarded
	 * the same way.
	 */
	public static List<HttpInfo> mRHttpInfoList = new ArrayList<HttpInfo>();


	public static void SyncHttpList(HttpInfo mHttpInfo) {

		// Nothing is filed unless the collector's report mode is exactly 1, even though the
		// request was already timed.
		if (StatisticsCollector.getInstance().getReportMode() != 1)
			return;

		StatLog.log("getRequestHostUrl():" + mHttpInfo.getUrl());

		// A record with an empty or null URL goes into neither list.
		if (mHttpInfo.getUrl() != null && !mHttpInfo.getUrl().equals("")) {
			// The log line separates fields with bars and leaves an empty field between the status
			// code and the duration.
			StatLog.log("http_data:" + mHttpInfo.getStartTime() + "|"
					+ mHttpInfo.getUrl() + "|" + mHttpInfo.getNetwork() + "|"
					 + mHttpInfo.getStatusCode()
					+ "||" + mHttpInfo.getDuration() + "|" 
					+ mHttpInfo.getContentLength() + "|"
					+ mHttpInfo.getHeaders() + "|" + mHttpInfo.getErrorCode()
					+ "|" + mHttpInfo.getErrorName() + "|"
					+ mHttpInfo.getErrorDetail());

			// A plain suffix test on the URL, which the helpers here build without the query.
			// ".../logo.png" goes to mRHttpInfoList, while ".../api/list" goes to mHttpInfoList.
			if (mHttpInfo.getUrl().endsWith("jpg")
					|| mHttpInfo.getUrl().endsWith("gif")
					|| mHttpInfo.getUrl().endsWith("png")
					|| mHttpInfo.getUrl().endsWith("bmp")
					|| mHttpInfo.getUrl().endsWith("swf")
					|| mHttpInfo.getUrl().endsWith("js")
					|| mHttpInfo.getUrl().endsWith("css")
					|| mHttpInfo.getUrl().endsWith("webp")) {
				synchronized (mRHttpInfoList) {
					mRHttpInfoList.add(mHttpInfo);
				}
			} else {
				synchronized (mHttpInfoList) {
					mHttpInfoList.add(mHttpInfo);
				}
			}
		}

		return;
	}

	/**
	 * Fills status, headers and content length from the response, logs and files the record, and
	 * returns the same response object so the caller reads it as usual.
	 */
	private static HttpResponse addResponseInfo(HttpResponse mResponse,
			HttpInfo mHttpInfo) {
		StringBuffer saveheaders = new StringBuffer("");
		String headers = null;

		// The end time is fixed before any body buffering below, so reading an error body does not
		// count toward the duration.
		mHttpInfo.setEndTime(Long.valueOf(System.currentTimeMillis()));
		mHttpInfo.setStatusCode(mResponse.getStatusLine().getStatusCode() + "");

		// The body is captured only for status codes above 500. A status of exactly 500 is not
		// captured. The entity is buffered first so that the caller can still read it.
		if (mResponse.getStatusLine().getStatusCode() > 500) {
			try {
				mResponse.setEntity(new BufferedHttpEntity(mResponse.getEntity()));
				mHttpInfo.setErrorDetail(Base64.encodeToString(EntityUtils
						.toString(mResponse.getEntity(), "UTF_8")
						.getBytes(), Base64.DEFAULT));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only header values are kept, each followed by a semicolon. For the values "text/html"
		// and "42", the result is "text/html;42" once the trailing semicolon is dropped.
		for (int i = 0; i < mResponse.getAllHeaders().length; i++) {
			saveheaders.append(mResponse.getAllHeaders()[i].getValue());
			saveheaders.append(";");

		}

		headers = saveheaders.toString();

		if (headers != null && headers.length() > 0) {
			// Bars inside values become spaces because the log line uses bars as field separators.
			if (headers.contains("|")) {
				headers = headers.replace("|", " ");
			}
			// Drops the trailing ";". This runs only when at least one header was present, because
			// an empty string would make substring(0, -1) throw.
			headers = headers.substring(0, headers.length() - 1);
		}

		StatLog.log("response.getAllHeaders()=" + headers);

		mHttpInfo.setHeaders(headers);

		// Only the first Content-Length header is used; without one, the field stays an empty
		// string.
		Header[] responseAry = mResponse.getHeaders("Content-Length");
		
		if (responseAry.length != 0) {
			mHttpInfo.setContentLength(mResponse
					.getHeaders("Content-Length")[0].getValue());
		}
		SyncHttpList(mHttpInfo);
		return mResponse;
	}

	/**
	 * Builds the URL from HttpHost.toURI, which carries the scheme, host and any port. If
	 * java.net.URL rejects it, the raw toURI string is kept.
	 */
	private static void addHostInfo(HttpHost host, HttpInfo mHttpInfo) {
		URL mURL;
		String tempUrl = null;
		tempUrl = host.toURI();
		try {
			mURL = new URL(tempUrl);
			tempUrl = mURL.getProtocol() + "://" + mURL.getHost();

			// getPort returns -1 when the URL has no explicit port, and then no port is written.
			if (mURL.getPort() != -1)
				tempUrl = tempUrl + ":" + mURL.getPort();

			tempUrl = tempUrl + mURL.getPath();
			mHttpInfo.setUrl(tempUrl);
		} catch (MalformedURLException e) {
			mHttpInfo.setUrl(tempUrl);
		}

	}

	private static void addRequestInfo(HttpUriRequest httpUriRequest,
			HttpInfo mHttpInfo) {
		URI mURI = httpUriRequest.getURI();

		String tempUrl = mURI.getScheme() + "://" + mURI.getHost();
		if (mURI.getPort() != -1)
			tempUrl = tempUrl + ":" + mURI.getPort();
		tempUrl = tempUrl + mURI.getPath();

		mHttpInfo.setUrl(tempUrl);
	}

	/***
	 * @category apache
	 * */
	public static <T> T execute(HttpClient httpclient, HttpHost host,
			HttpRequest httpRequest,
			ResponseHandler<? extends T> responseHandler) {
		if (!StatisticsCollector.enabled) {
			try {
				return httpclient.execute(host, httpRequest, responseHandler);
			} catch (ClientProtocolException e) {
				throw sneakyThrow(e);
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}
		// With a ResponseHandler the response is consumed inside the client call. On success only
		// the URL and timing are recorded, and the duration includes the handler's own work.
		HttpInfo mHttpInfo = new HttpInfo();

		addHostInfo(host, mHttpInfo);

		try {
			T result = httpclient.execute(host, httpRequest, responseHandler);
			mHttpInfo.setEndTime(Long.valueOf(System.currentTimeMillis()));
			SyncHttpList(mHttpInfo);
			return result;
		} catch (ClientProtocolException e) {
			// ClientProtocolException is caught before its superclass IOException. Both are
			// recorded by getException and rethrown unchecked.
			throw sneakyThrow(getException(e, mHttpInfo));
		} catch (IOException e) {
			throw sneakyThrow(getException(e, mHttpInfo));
		}
	}

	/***
	 * @category apache
	 * */
	public static <T> T execute(HttpClient httpclient, HttpHost host,
			HttpRequest httpRequest,
			ResponseHandler<? extends T> responseHandler, HttpContext context) {
		if (!StatisticsCollector.enabled) {
			try {
				return httpclient.execute(host, httpRequest, responseHandler,
						context);
			} catch (ClientProtocolException e) {
				throw sneakyThrow(e);
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}
		// Same as the three-argument handler variant, with the HttpContext passed through.
		HttpInfo mHttpInfo = new HttpInfo();

		addHostInfo(host, mHttpInfo);

		try {
			T result = httpclient.execute(host, httpRequest, responseHandler,
					context);
			mHttpInfo.setEndTime(Long.valueOf(System.currentTimeMillis()));
			SyncHttpList(mHttpInfo);
			return result;
		} catch (ClientProtocolException e) {

			throw sneakyThrow(getException(e, mHttpInfo));
		} catch (IOException e) {
			throw sneakyThrow(getException(e, mHttpInfo));

		}
	}

	/***
	 * @category apache
	 * */
	public static <T> T execute(HttpClient httpclient,
			HttpUriRequest httpUriRequest,
			ResponseHandler<? extends T> responseHandler) {

		if (!StatisticsCollector.enabled) {
			try {
				return httpclient.execute(httpUriRequest, responseHandler);
			} catch (ClientProtocolException e) {
				throw sneakyThrow(e);
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}

		// Request-based variants take the URL from the request URI instead of a separate HttpHost.
		HttpInfo mHttpInfo = new HttpInfo();

		addRequestInfo(httpUriRequest, mHttpInfo);

		try {
			T result = httpclient.execute(httpUriRequest, responseHandler);
			mHttpInfo.setEndTime(Long.valueOf(System.currentTimeMillis()));
			SyncHttpList(mHttpInfo);
			return result;
		} catch (ClientProtocolException e) {

			throw sneakyThrow(getException(e, mHttpInfo));
		} catch (IOException e) {

			throw sneakyThrow(getException(e, mHttpInfo));
		}

	}

	/***
	 * @category apache
	 * */
	public static <T> T execute(HttpClient httpclient,
			HttpUriRequest httpUriRequest,
			ResponseHandler<? extends T> responseHandler, HttpContext context) {
		if (!StatisticsCollector.enabled) {
			try {
				return httpclient.execute(httpUriRequest, responseHandler,
						context);
			} catch (ClientProtocolException e) {
				throw sneakyThrow(e);
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}

		HttpInfo mHttpInfo = new HttpInfo();

		addRequestInfo(httpUriRequest, mHttpInfo);

		try {
			T result = httpclient.execute(httpUriRequest, responseHandler, context);
			mHttpInfo.setEndTime(Long.valueOf(System.currentTimeMillis()));
			SyncHttpList(mHttpInfo);
			return result;
		} catch (ClientProtocolException e) {
			throw sneakyThrow(getException(e, mHttpInfo));
		} catch (IOException e) {
			throw sneakyThrow(getException(e, mHttpInfo));
		}
	}

	/***
	 * @category apache
	 * */

	public static HttpResponse execute(HttpClient httpclient, HttpHost host,
			HttpRequest httpRequest) {
		if (!StatisticsCollector.enabled) {
			try {
				return httpclient.execute(host, httpRequest);
			} catch (ClientProtocolException e) {
				throw sneakyThrow(e);
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}

		// Response-returning variants hand the response to addResponseInfo, which records status
		// and headers and files the record. Only IOException is caught here, and that also covers
		// ClientProtocolException.
		HttpInfo mHttpInfo = new HttpInfo();

		addHostInfo(host, mHttpInfo);

		try {
			return addResponseInfo(httpclient.execute(host, httpRequest),
					mHttpInfo);
		} catch (IOException e) {
			throw sneakyThrow(getException(e, mHttpInfo));
		}
	}

	/***
	 * @category apache
	 * */
	public static HttpResponse execute(HttpClient httpclient, HttpHost host,
			HttpRequest httpRequest, HttpContext context) {
		if (!StatisticsCollector.enabled) {
			try {
				return httpclient.execute(host, httpRequest, context);
			} catch (ClientProtocolException e) {
				throw sneakyThrow(e);
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}

		HttpInfo mHttpInfo = new HttpInfo();

		addHostInfo(host, mHttpInfo);

		try {
			return addResponseInfo(
					httpclient.execute(host, httpRequest, context), mHttpInfo);
		} catch (IOException e) {
			throw sneakyThrow(getException(e, mHttpInfo));
		}

	}

	/***
	 * @category apache
	 * */
	public static HttpResponse execute(HttpClient httpclient,
			HttpUriRequest httpUriRequest) {

		if (!StatisticsCollector.enabled) {
			try {
				return httpclient.execute(httpUriRequest);
			} catch (ClientProtocolException e) {
				throw sneakyThrow(e);
			} catch (IOException e) {
				throw sneakyThrow(e);
			}

		}

		HttpInfo mHttpInfo = new HttpInfo();

		addRequestInfo(httpUriRequest, mHttpInfo);

		try {
			return addResponseInfo(httpclient.execute(httpUriRequest),
					mHttpInfo);
		} catch (IOException e) {
			throw sneakyThrow(getException(e, mHttpInfo));
		}

	}

	/***
	 * @category apache
	 * */
	public static HttpResponse execute(HttpClient httpclient,
			HttpUriRequest httpUriRequest, HttpContext context) {
		if (!StatisticsCollector.enabled) {
			try {
				return httpclient.execute(httpUriRequest, context);
			} catch (ClientProtocolException e) {
				throw sneakyThrow(e);
			} catch (IOException e) {
				throw sneakyThrow(e);
			}
		}


		HttpInfo mHttpInfo = new HttpInfo();

		addRequestInfo(httpUriRequest, mHttpInfo);

		try {
			return addResponseInfo(
					httpclient.execute(httpUriRequest, context), mHttpInfo);
		} catch (ClientProtocolException e) {
			throw sneakyThrow(getException(e,mHttpInfo));
		} catch (IOException e) {
			throw sneakyThrow(getException(e, mHttpInfo));
		}
	}

	/**
	 * Classifies a failed call and stores the code, the simple class name and the Base64 of
	 * toString on the record. It then files the record and returns the same exception for
	 * rethrowing.
	 */
	public static IOException getException(IOException ex,HttpInfo mHttpInfo) {
		String errorcode;
		String detail;
		mHttpInfo.setEndTime(Long.valueOf(System.currentTimeMillis()));

		// Order matters: HttpHostConnectException is a ConnectException, and ConnectException is a
		// SocketException, so the narrower checks come first. A plain java.net.ConnectException
		// yields "199", and an exception matching none of the listed types yields "100".
		if (ex instanceof UnknownHostException) {// 101
			errorcode = "101";
		} else if (ex instanceof ConnectTimeoutException) {
			errorcode = "102";
		} else if (ex instanceof SocketTimeoutException) {
			errorcode = "103";
		} else if (ex instanceof HttpHostConnectException) {
			errorcode = "105";
		} else if (ex instanceof ConnectException) {
			errorcode = "199";
		} else if (ex instanceof SocketException) {
			errorcode = "104";
		} else{
			errorcode = "100";
		}
		
		detail = ex.toString();
		StatLog.log("getClass().getName()=" + ex.getClass().getSimpleName()
				+ " ex.toString()=" + ex.toString() + " errorcode=" + errorcode);

		mHttpInfo.setErrorCode(errorcode);
		mHttpInfo.setErrorName(ex.getClass().getSimpleName());

		mHttpInfo.setErrorDetail(Base64.encodeToString(detail.getBytes(),
				Base64.DEFAULT));

		
		SyncHttpList(mHttpInfo);
		return ex;
	}

	/**
	 * Same URL shaping as addRequestInfo, applied to a string; an unparsable string is stored as
	 * given.
	 */
	public static void getRequestInfo(String url, HttpInfo mHttpInfo) {
		URL mURL;
		String tempUrl = null;
		try {
			mURL = new URL(url);
			tempUrl = mURL.getProtocol() + "://" + mURL.getHost();

			if (mURL.getPort() != -1)
				tempUrl = tempUrl + ":" + mURL.getPort();

			tempUrl = tempUrl + mURL.getPath();
			mHttpInfo.setUrl(tempUrl);
		} catch (MalformedURLException e) {
			mHttpInfo.setUrl(url);
		}
	}

	/**
	 * URL form of the same shaping, with no parsing step.
	 */
	public static void getRequestInfo(URL mURL, HttpInfo mHttpInfo) {
		String tempUrl = null;
		tempUrl = mURL.getProtocol() + "://" + mURL.getHost();

		if (mURL.getPort() != -1)
			tempUrl = tempUrl + ":" + mURL.getPort();

		tempUrl = tempUrl + mURL.getPath();
		mHttpInfo.setUrl(tempUrl);
	}

	/**
	 * WebView
	 *
	 * @param webView
	 * @param url
	 */
	public static void loadUrl(WebView webView, String url) {
		if (!StatisticsCollector.enabled) {
			webView.loadUrl(url);
			return;
		}
		// The end time is taken as soon as loadUrl returns. WebView loads pages asynchronously, so
		// the duration covers the call, not the page load, and no status or headers are recorded.
		HttpInfo mHttpInfo = new HttpInfo();
		getRequestInfo(url, mHttpInfo);
		webView.loadUrl(url);
		mHttpInfo.setEndTime(System.currentTimeMillis());
		
		SyncHttpList(mHttpInfo);
	}

	/**
	 * WebView
	 *
	 * @param webView
	 * @param url
	 * @param additionalHttpHeaders
	 */

	public static void loadUrl(WebView webView, String url,
			Map<String, String> additionalHttpHeaders) {
		if (!StatisticsCollector.enabled) {
			webView.loadUrl(url, additionalHttpHeaders);
			return;
		}

		HttpInfo mHttpInfo = new HttpInfo();
		getRequestInfo(url, mHttpInfo);
		webView.loadUrl(url, additionalHttpHeaders);
		mHttpInfo.setEndTime(System.currentTimeMillis());
		
		SyncHttpList(mHttpInfo);
	}

	/**
	 * URLConnection hook
	 *
	 * @param url
	 * @return URLConnection
	 */
	public static URLConnection openConnection(URL url) throws IOException {
		// The connection object is created before the enabled check, so the same call is made
		// whether or not monitoring is on.
		URLConnection connection = url.openConnection();
		if (!StatisticsCollector.enabled) {
			return connection;
		}

		// HttpsURLConnection extends HttpURLConnection, so it must be tested first or HTTPS
		// connections would get the plain wrapper. Connections of other types come back unwrapped.
		if (connection instanceof HttpsURLConnection) {

			return new MonitoredHttpsConnection(
					(HttpsURLConnection) connection);

		} else if (connection instanceof HttpURLConnection) {

			return new MonitoredHttpConnection((HttpURLConnection) connection);
		} else {
			return connection;
		}
	}

	/**
	 * URLConnection hook
	 *
	 * @param url
	 * @param proxy
	 * @return URLConnection
	 */
	public static URLConnection openConnection(URL url, Proxy proxy)
			throws IOException {
		// Same as openConnection(URL), opening through the given proxy.
		URLConnection connection = url.openConnection(proxy);

		if (!StatisticsCollector.enabled) {
			return connection;
		}

		if (connection instanceof HttpsURLConnection) {

			return new MonitoredHttpsConnection(
					(HttpsURLConnection) connection);

		} else if (connection instanceof HttpURLConnection) {

			return new MonitoredHttpConnection((HttpURLConnection) connection);
		} else {
			return connection;
		}
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception leaves unchanged without a throws
		// clause. The RuntimeException return type only lets callers write throw sneakyThrow(e),
		// so the compiler sees the branch end; the method never returns.
		throw (T) thrown;
	}

}
