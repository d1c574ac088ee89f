/*
 * Downloads one image URL through a connection from the request's factory and reports to an
 * IHttpListener. httpConnect opens the connection, reads the status, lets the connection check it,
 * then passes the response entity to onHttpSuccess; each exception becomes onHttpFailure with the
 * last status read. The connection is closed afterwards whenever it was created.
 */
package com.mivaro.tv.ebuy.net.request.img;

import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.network.ISuningHttpConnection;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectTimeoutException;

public class DefaultImageRequest extends Request {

	private IHttpListener mListener;
	private String mImgUrl;
	private String imageUlrTag;

	public DefaultImageRequest(IHttpListener listener, String imgUrl) {
		super();
		mListener = listener;
		// A null URL fails here rather than at connect time; a null listener is accepted, and
		// results are then dropped.
		if (imgUrl == null) {
			throw new RuntimeException(
					"Image uri should not be null if you want to use "
							+ "DefaultImageRequest.");
		}
		LogX.d(this, "imgUrl : " + imgUrl);
		mImgUrl = imgUrl;
	}

	protected void httpConnect(boolean isPost) {
		// Stays -1 when failure comes before a status is read, so connect errors report -1.
		int responseCode = -1;
		ISuningHttpConnection conn = null;
		long start = System.currentTimeMillis();
		try {
			conn = mHttpFactory.createConnection(mImgUrl, isPost);
			if (conn == null) {
				throw new IOException("conn is null;");
			}
			responseCode = conn.getResponseCode();

			LogX.e(this, "responseCode : " + responseCode+" ImageUrlTAG = "+imageUlrTag);
			conn.handleResponseStatusCode(responseCode);
			HttpEntity entity = conn.getResponseEntity();
			// The listener runs before the finally block closes the connection, so it must finish
			// reading the entity within this call.
			notifySuccess(entity);
		} catch (ConnectTimeoutException e) {
			notifyFailure(responseCode, "ConnectTimeoutException");
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			notifyFailure(responseCode, "SocketTimeoutException");
			e.printStackTrace();
		} catch (IOException e) {
			notifyFailure(responseCode, e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			notifyFailure(responseCode, "Exception");
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
					// A close error yields a further failure callback, even after a success was
					// reported.
					notifyFailure(responseCode, "close IOException");
					e.printStackTrace();
				}
			}
		}
		long end = System.currentTimeMillis();
		LogX.d(this, "time slide : " + (end - start));
	}

	protected void notifySuccess(HttpEntity entity) {
		if (mListener != null) {
			mListener.onHttpSuccess(entity, mBindObj);
		}
	}

	protected void notifyFailure(int code, String why) {
		if (mListener != null) {
			mListener.onHttpFailure(code, why, mBindObj);
		}
	}
	
	/**
	 * Only labels the status log line; it does not change the request.
	 */
	public void setTag(String tag){
		this.imageUlrTag = tag;
		LogX.d(getClass().getName(), "urlTAG = " + imageUlrTag);
	}

}
