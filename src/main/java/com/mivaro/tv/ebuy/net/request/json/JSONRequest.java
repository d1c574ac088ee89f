/*
 * Base class for the JSON requests: subclasses supply the URL prefix, action name and parameter
 * pairs, and httpConnect joins them into a URL. It opens a connection through mHttpFactory and
 * sends the pairs as a GET query or a POST form. It then hands either the response entity or a
 * failure reason, with mBindObj, to the single IHttpListener. getPostParams is called once per
 * connection, so subclasses build their pairs at send time.
 */
package com.mivaro.tv.ebuy.net.request.json;

import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.network.ISuningHttpConnection;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * JSON请求父类，统一处理请求发送和返回
 * 
 */
public abstract class JSONRequest extends Request {
	private IHttpListener mListener;

	@Deprecated
	public JSONRequest(IHttpListener listener, boolean isPost) {
		mListener = listener;
	}

	public JSONRequest(IHttpListener listener) {
		mListener = listener;
	}

	public JSONRequest() {
	}

	public void setListener(IHttpListener listener) {
		mListener = listener;
	}

	/**
	 * 发送请求，并将结果通知监听者
	 * 
	 * @param isPost
	 *            通信方式是否是Post
	 */
	@Override
	protected void httpConnect(boolean isPost) {
		ISuningHttpConnection conn = null;
		String prefix = getPrefix();
		String action = getAction();
		long start = System.currentTimeMillis();
		// Stays -1 when the failure happens before a response code is read, so listeners see -1
		// for connection or setup errors.
		int responseCode = -1;
		try {
			StringBuffer uri = new StringBuffer();
			uri.append(prefix);
			uri.append(action);
			List<NameValuePair> nvps = getPostParams();
			// For GET the pairs go into the query string; for POST they are sent as a form body
			// and kept out of the URL.
			if (!isPost && nvps != null) {
				uri.append(getParamStr(nvps));
			}

			LogX.d(JSONRequest.this, "*****(" + (isPost ? "Post" : "Get") + ") URL : " + uri.toString());
			conn = mHttpFactory.createConnection(uri.toString(), isPost);
			if (conn == null) {
				throw new IOException("conn is null;");
			}
			if (isPost) {
				if (nvps == null) {
					// The generic Exception handler below catches this, so the listener receives
					// code -1 with the reason Exception.
					throw new RuntimeException("Request params may not be null in post method.");
				}
				conn.setUrlEncodedFormEntity(nvps);
			}
			responseCode = conn.getResponseCode();
			LogX.e(JSONRequest.this, "*****Response Code : " + responseCode);
			conn.handleResponseStatusCode(responseCode);
			HttpEntity entity = conn.getResponseEntity();
			notifySuccess(entity);
		} catch (ConnectTimeoutException e) {
			// Connect and read timeouts are both reported with the same reason text.
			notifyFailure(responseCode, "SocketTimeoutException");
			LogX.jw("SocketTimeoutException", e);
		} catch (SocketTimeoutException e) {
			notifyFailure(responseCode, "SocketTimeoutException");
			LogX.jw("SocketTimeoutException", e);
		} catch (IOException e) {
			notifyFailure(responseCode, e.toString());
			LogX.jw("IOException", e);
		} catch (Exception e) {
			notifyFailure(responseCode, "Exception");
			LogX.jw("Exception", e);
		} catch (OutOfMemoryError e) {
			notifyFailure(responseCode, "Exception");
			LogX.jw("OutOfMemoryError", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
					// A close failure produces a failure callback too, even after notifySuccess
					// has already run for this request.
					notifyFailure(responseCode, "close IOException");
					LogX.jw("IOException", e);
				}
			}
		}
		LogX.d(JSONRequest.this, "*****Time Slide : " + (System.currentTimeMillis() - start));
	}

	/**
	 * 将请求返回的实体通知监听者
	 * 
	 * @param entity
	 *            返回的Http实体
	 */
	protected void notifySuccess(HttpEntity entity) {
		if (mListener != null) {
			mListener.onHttpSuccess(entity, mBindObj);
		}
	}

	/**
	 * 通知监听者请求失败
	 * 
	 * @param code
	 *            响应码
	 * @param why
	 *            失败原因
	 */
	protected void notifyFailure(int code, String why) {
		if (mListener != null) {
			mListener.onHttpFailure(code, why, mBindObj);
		}
	}

	/**
	 * The leading '?' makes the length 1, so the ampersand is skipped only before the first pair.
	 * For example, storeId=10052 and catalogId=10051 give ?storeId=10052&catalogId=10051, and an
	 * empty list gives just ?.
	 */
	protected String getParamStr(List<NameValuePair> nvps) {
		StringBuffer params = new StringBuffer();
		params.append('?');
		for (NameValuePair nvp : nvps) {
			if (params.length() > 1) {
				params.append('&');
			}
			params.append(nvp.getName());
			params.append('=');
			params.append(nvp.getValue());
		}

		return params.toString();
	}

	/**
	 * 返回请求的前缀
	 * 
	 * @return
	 */
	abstract public String getPrefix();

	/**
	 * 返回请求的Action
	 * 
	 * @return
	 */
	abstract public String getAction();

	/**
	 * 返回POST请求参数
	 * 
	 * @return
	 */
	abstract public List<NameValuePair> getPostParams();
}
