/*
 * Supplies TLS sockets to the Apache client. Each instance lazily builds one SSLContext backed by
 * a ChainTrustManager over the default trust store. Every socket this factory connects or layers
 * completes its handshake and passes the platform's default hostname verifier before it is
 * returned. isSecure reports every socket as secure.
 */
package com.mivaro.mobile.paysdk.pay.common.net.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

public class TlsSocketFactory implements LayeredSocketFactory {
	@Override
	public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket : createSocket());

		// A local bind happens only when an address or a positive port is given. A negative port
		// becomes 0, so the system picks one.
		if ((localAddress != null) || (localPort > 0)) {
			if (localPort < 0)
				localPort = 0;
			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslsock.bind(isa);
		}

		sslsock.connect(remoteAddress, connTimeout);
		sslsock.setSoTimeout(soTimeout);
		// The read timeout is already set at this point, so a stalled handshake is bounded by
		// soTimeout.
		verifyHostname(sslsock, host);
		return sslsock;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		verifyHostname(sslsock, host);
		return sslsock;
	}

	private static void verifyHostname(SSLSocket sslsock, String host) throws IOException {
		// Forcing the handshake now fills the session with the peer certificates the verifier
		// needs. On a failed check the socket is closed before the exception is thrown.
		sslsock.startHandshake();
		if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslsock.getSession())) {
			sslsock.close();
			throw new SSLPeerUnverifiedException("Hostname '" + host + "' was not verified");
		}
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof TlsSocketFactory))
			return false;

		try {
			TlsSocketFactory that = (TlsSocketFactory) other;
			// Calling getSslContext on the other instance may create its context, and that
			// creation is the only source of the IOException caught below.
			return sslContext == that.getSslContext();
		} catch (IOException e) {
			Logger.logErrorThrowable(e);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Every instance returns the same hash, which keeps hashCode consistent with equals.
		return TlsSocketFactory.class.hashCode();
	}

	@Override
	public boolean isSecure(Socket socket) {
		return true;
	}

	private SSLContext sslContext = null;

	private static SSLContext createSslContext() throws IOException {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			TrustManager[] tm = { new ChainTrustManager(null) };
			sslContext.init(null, tm, null);
			return sslContext;
		} catch (Exception e) {
			// Any setup failure is rethrown as an IOException that carries only the message,
			// without the original cause.
			throw new IOException(e.getMessage());
		}
	}

	private SSLContext getSslContext() throws IOException {
		// Created on first use by either createSocket method or by equals, then reused for every
		// later socket from this instance.
		if (sslContext == null) {
			sslContext = createSslContext();
		}
		return sslContext;
	}

}
