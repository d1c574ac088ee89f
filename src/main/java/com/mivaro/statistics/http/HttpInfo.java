/*
 * Holds the measurements of one monitored network call. The start time is taken when the object is
 * built, the instrumentation fills in URL, status, headers, length and error fields through
 * setters, and setEndTime derives the duration. String fields start as empty strings rather than
 * null, so they can be joined into a log line without null checks.
 */
package com.mivaro.statistics.http;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mivaro.statistics.tools.StatisticsCollector;

public final class HttpInfo {
	private String url = "";
	private String statusCode = "";
	private String headers = "";
	private String contentLength = "";
	private long startTime = System.currentTimeMillis();
	private long endTime;
	private long duration;
	private String errorCode = "";
	private String errorName = "";
	private String errorDetail = "";
	private String network = "";

	public HttpInfo() {
		// Reads the collector's network type once, at construction. On WIFI the field holds the
		// signal strength as text; otherwise it holds the collector's lastTag value.
		network = StatisticsCollector.getInstance().networkType
				.equals("WIFI") ? readWifiRssi()
				: StatisticsCollector.lastTag;
	}

	/**
	 * Returns an empty string if any step throws, for example when the WifiManager is null.
	 */
	private static String readWifiRssi() {
		String tag = "";
		try {
			StatisticsCollector mgr = StatisticsCollector.getInstance();
			WifiManager mWifiManager = mgr.getWifiManager();
			WifiInfo info = mWifiManager.getConnectionInfo();
			tag = info.getRssi() + "";
		} catch (Exception e) {
		}
		return tag;
	}

	public final String getNetwork() {
		return network;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
		// Duration is measured from construction: built at 1000 ms and ended at 1250 ms gives 250.
		// Calling this again overwrites both values.
		this.duration = endTime - this.startTime;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getHeaders() {
		return headers;
	}

	public final void setHeaders(String headers) {
		this.headers = headers;
	}

	public final String getContentLength() {
		return contentLength;
	}

	public final void setContentLength(String contentLength) {
		this.contentLength = contentLength;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final String getStatusCode() {
		return statusCode;
	}

	public final void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public final String getErrorCode() {
		return errorCode;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public final String getErrorName() {
		return errorName;
	}

	public final void setErrorName(String errorName) {
		this.errorName = errorName;
	}

	public final String getErrorDetail() {
		return errorDetail;
	}

	public final void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}

}
