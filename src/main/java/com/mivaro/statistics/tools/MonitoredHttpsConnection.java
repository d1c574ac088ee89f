/*
 * Gives HTTPS connections the same forwarding and recording wrapper as the plain HTTP one, while
 * keeping the HttpsURLConnection type so callers can still reach TLS settings. Calls pass to the
 * wrapped connection. Failures from connecting, reading, response queries, certificate lookup and
 * setting the request method go to SNInstrumentation.getException before being rethrown.
 * Successful content and input-stream reads stamp status, length and end time onto the HttpInfo
 * and hand it to SNInstrumentation.SyncHttpList. The hostname verifier, socket factory, cipher
 * suite and certificates all live on the wrapped connection.
 */
package com.mivaro.statistics.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

import com.mivaro.statistics.http.HttpInfo;

public final class MonitoredHttpsConnection extends HttpsURLConnection {

	/**
	 * The actual HTTPS connection; every override here reads or changes its state.
	 */
	private HttpsURLConnection connection;
	/**
	 * Per-request record built at construction and changed in place by the instrumented calls.
	 */
	private HttpInfo httpInfo;

	protected MonitoredHttpsConnection(HttpsURLConnection connection) {
		// The HttpsURLConnection constructor requires a URL, which is taken from the wrapped
		// connection.
		super(connection.getURL());

		this.connection = connection;

		httpInfo = new HttpInfo();
		// Seeds the record from the URL up front, so a failure on the first call already has the
		// request details attached.
		SNInstrumentation.getRequestInfo(connection.getURL(), httpInfo);
	}

	@Override
	public final void addRequestProperty(String field, String newValue) {
		// Headers are added to the wrapped request; nothing is recorded for them.
		connection.addRequestProperty(field, newValue);
	}

	@Override
	public final void connect() throws IOException {
		try {
			// A TLS handshake failure during connect is also an IOException, so it is recorded
			// before being rethrown.
			connection.connect();
		} catch (IOException ioe) {
			SNInstrumentation.getException(ioe, httpInfo);
			throw ioe;
		}
	}

	@Override
	public final void disconnect() {
		// Disconnect only forwards; no record is synced for it.
		connection.disconnect();
	}

	@Override
	public final boolean getAllowUserInteraction() {
		return connection.getAllowUserInteraction();
	}

	@Override
	public final String getCipherSuite() {
		// Read from the wrapped connection, which throws IllegalStateException if it is not yet
		// connected; this wrapper adds no check.
		return connection.getCipherSuite();
	}

	@Override
	public final int getConnectTimeout() {
		return connection.getConnectTimeout();
	}

	@Override
	public final Object getContent() throws IOException {
		Object content;
		try {
			content = connection.getContent();
		} catch (IOException ioe) {
			SNInstrumentation.getException(ioe, httpInfo);
			throw ioe;
		}

		if (httpInfo != null) {
			httpInfo.setStatusCode(new StringBuilder().append(connection.getResponseCode()).toString());
			// Length is -1 when the header is absent, so the record then holds "-1".
			int contentLength = connection.getContentLength();
			httpInfo.setContentLength(new StringBuilder().append(contentLength).toString());
			httpInfo.setEndTime(System.currentTimeMillis());

			// Each successful call passes the same record to SyncHttpList again.
			SNInstrumentation.SyncHttpList(httpInfo);
		}

		return content;
	}

	@Override
	public final Object getContent(Class[] types) throws IOException {
		Object content;
		try {
			// The typed overload records failures and completion exactly as getContent() does.
			content = connection.getContent(types);
		} catch (IOException ioe) {
			SNInstrumentation.getException(ioe, httpInfo);
			throw ioe;
		}

		if (httpInfo != null) {
			httpInfo.setStatusCode(new StringBuilder().append(connection.getResponseCode()).toString());
			int contentLength = connection.getContentLength();
			httpInfo.setContentLength(new StringBuilder().append(contentLength).toString());
			httpInfo.setEndTime(System.currentTimeMillis());

			SNInstrumentation.SyncHttpList(httpInfo);
		}

		return content;
	}

	@Override
	public final String getContentEncoding() {
		return connection.getContentEncoding();
	}

	@Override
	public final int getContentLength() {
		return connection.getContentLength();
	}

	@Override
	public final String getContentType() {
		return connection.getContentType();
	}

	@Override
	public final long getDate() {
		return connection.getDate();
	}

	@Override
	public final boolean getDefaultUseCaches() {
		return connection.getDefaultUseCaches();
	}

	@Override
	public final boolean getDoInput() {
		return connection.getDoInput();
	}

	@Override
	public final boolean getDoOutput() {
		return connection.getDoOutput();
	}

	@Override
	public final InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	@Override
	public final long getExpiration() {
		return connection.getExpiration();
	}

	@Override
	public final String getHeaderField(int pos) {
		return connection.getHeaderField(pos);
	}

	@Override
	public final String getHeaderField(String key) {
		return connection.getHeaderField(key);
	}

	@Override
	public final long getHeaderFieldDate(String field, long defaultValue) {
		return connection.getHeaderFieldDate(field, defaultValue);
	}

	@Override
	public final int getHeaderFieldInt(String field, int defaultValue) {
		return connection.getHeaderFieldInt(field, defaultValue);
	}

	@Override
	public final String getHeaderFieldKey(int posn) {
		return connection.getHeaderFieldKey(posn);
	}

	@Override
	public final Map<String, List<String>> getHeaderFields() {
		return connection.getHeaderFields();
	}

	@Override
	public final long getIfModifiedSince() {
		return connection.getIfModifiedSince();
	}

	@Override
	public final InputStream getInputStream() throws IOException {
		InputStream input;
		try {
			input = connection.getInputStream();
		} catch (IOException ioe) {
			SNInstrumentation.getException(ioe, httpInfo);
			throw ioe;
		}

		// Read after the stream opens, so status, length and end time reflect the arrival of the
		// response headers, not the end of the body.
		int contentLength = connection.getContentLength();

		if (httpInfo != null) {
			httpInfo.setStatusCode(new StringBuilder().append(connection.getResponseCode()).toString());
			httpInfo.setContentLength(new StringBuilder().append(contentLength).toString());
			httpInfo.setEndTime(System.currentTimeMillis());

			SNInstrumentation.SyncHttpList(httpInfo);
		}

		return input;
	}

	@Override
	public final boolean getInstanceFollowRedirects() {
		return connection.getInstanceFollowRedirects();
	}

	@Override
	public final long getLastModified() {
		return connection.getLastModified();
	}

	@Override
	public final Certificate[] getLocalCertificates() {
		// Returns the certificates this side sent in the handshake, or null if none were sent.
		return connection.getLocalCertificates();
	}

	@Override
	public final OutputStream getOutputStream() throws IOException {
		OutputStream output;
		try {
			// Only failures to open the request body are recorded; the record completes once the
			// response is read.
			output = connection.getOutputStream();
		} catch (IOException ioe) {
			SNInstrumentation.getException(ioe, httpInfo);
			throw ioe;
		}

		return output;
	}

	@Override
	public final Permission getPermission() throws IOException {
		return connection.getPermission();
	}

	@Override
	public final int getReadTimeout() {
		return connection.getReadTimeout();
	}

	@Override
	public final String getRequestMethod() {
		return connection.getRequestMethod();
	}

	@Override
	public final Map<String, List<String>> getRequestProperties() {
		return connection.getRequestProperties();
	}

	@Override
	public final String getRequestProperty(String field) {
		return connection.getRequestProperty(field);
	}

	@Override
	public final int getResponseCode() throws IOException {
		try {
			// This may connect implicitly, so network and TLS errors can surface here and are
			// recorded.
			return connection.getResponseCode();
		} catch (IOException ioe) {
			SNInstrumentation.getException(ioe, httpInfo);
			throw ioe;
		}
	}

	@Override
	public final String getResponseMessage() throws IOException {
		try {
			return connection.getResponseMessage();
		} catch (IOException ioe) {
			SNInstrumentation.getException(ioe, httpInfo);
			throw ioe;
		}
	}

	@Override
	public final Certificate[] getServerCertificates()
			throws SSLPeerUnverifiedException {
		// SSLPeerUnverifiedException is an IOException subclass raised when the peer's identity is
		// not verified, and it is recorded like the other I/O failures.
		try {
			return connection.getServerCertificates();
		} catch (SSLPeerUnverifiedException ule) {
			SNInstrumentation.getException(ule, httpInfo);
			throw ule;
		}
	}

	@Override
	public final URL getURL() {
		return connection.getURL();
	}

	@Override
	public final boolean getUseCaches() {
		return connection.getUseCaches();
	}

	@Override
	public final void setAllowUserInteraction(boolean newValue) {
		connection.setAllowUserInteraction(newValue);
	}

	@Override
	public final void setChunkedStreamingMode(int chunkLength) {
		// Streaming mode is set on the wrapped connection and must be set before connecting, as
		// the base class requires.
		connection.setChunkedStreamingMode(chunkLength);
	}

	@Override
	public final void setConnectTimeout(int timeoutMillis) {
		connection.setConnectTimeout(timeoutMillis);
	}

	@Override
	public final void setDefaultUseCaches(boolean newValue) {
		connection.setDefaultUseCaches(newValue);
	}

	@Override
	public final void setDoInput(boolean newValue) {
		connection.setDoInput(newValue);
	}

	@Override
	public final void setDoOutput(boolean newValue) {
		connection.setDoOutput(newValue);
	}

	@Override
	public final void setFixedLengthStreamingMode(int contentLength) {
		connection.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public final void setIfModifiedSince(long newValue) {
		connection.setIfModifiedSince(newValue);
	}

	@Override
	public final void setInstanceFollowRedirects(boolean followRedirects) {
		connection.setInstanceFollowRedirects(followRedirects);
	}

	@Override
	public final void setReadTimeout(int timeoutMillis) {
		connection.setReadTimeout(timeoutMillis);
	}

	@Override
	public final void setRequestMethod(String method) throws ProtocolException {
		// An invalid method's ProtocolException is recorded here before being rethrown.
		try {
			connection.setRequestMethod(method);
		} catch (ProtocolException pe) {
			SNInstrumentation.getException(pe, httpInfo);
			throw pe;
		}
	}

	@Override
	public final void setRequestProperty(String field, String newValue) {
		connection.setRequestProperty(field, newValue);
	}

	@Override
	public final HostnameVerifier getHostnameVerifier() {
		return connection.getHostnameVerifier();
	}

	@Override
	public final void setHostnameVerifier(HostnameVerifier v) {
		// Hostname checks run on the wrapped connection, so a verifier must be set before
		// connecting to take effect.
		connection.setHostnameVerifier(v);
	}

	@Override
	public final SSLSocketFactory getSSLSocketFactory() {
		return connection.getSSLSocketFactory();
	}

	@Override
	public final void setSSLSocketFactory(SSLSocketFactory sf) {
		// The socket factory also applies to the wrapped connection's handshake, so it must be set
		// before connecting.
		connection.setSSLSocketFactory(sf);
	}

	@Override
	public final void setUseCaches(boolean newValue) {
		connection.setUseCaches(newValue);
	}

	@Override
	public final String toString() {
		// Describes the wrapped connection rather than the wrapper.
		return connection.toString();
	}

	@Override
	public final boolean usingProxy() {
		return connection.usingProxy();
	}

}
