package com.mivaro.tv.ebuy.net.http;

import com.mivaro.tv.ebuy.config2.ServerHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向一个服务地址发 GET 请求，把应答正文整个读入内存后以流返回，
 * 因此返回的流可以在连接关闭后（例如回到主线程后）再解析。地址跟随 ServerHost。
 */
public class HttpConnector {

	/**
	 * 15000 ms, applied separately to connecting and to waiting on each read.
	 */
	private static final int TIME_OUT = 15 * 1000;

	/**
	 * @param serviceUrl 服务根地址
	 * @param path 接在根地址后的路径
	 * @return 应答正文
	 * @throws IOException 连接失败或应答不是 200
	 */
	public InputStream openStream(String serviceUrl, String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerHost.url(serviceUrl + path)).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		try {
			int code = conn.getResponseCode();
			// Any other status, e.g. 204 or 404, becomes an IOException before the body is
			// touched.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Copied in 4096-byte chunks; the whole body is held in memory, so very large
				// responses cost as much RAM.
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				// The copy is finished before disconnect runs in finally, so the returned stream
				// no longer needs the connection.
				return new ByteArrayInputStream(out.toByteArray());
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
