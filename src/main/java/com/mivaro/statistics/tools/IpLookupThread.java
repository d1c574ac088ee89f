/*
 * Makes one HTTP GET to the configured lookup URL on its own thread and reports the outcome to the
 * config's handler as a Message. A parsed location arrives with what 1 and obj
 * "country&province&city". Every other outcome arrives with what 2 and a string code in obj. The
 * success flag decides in the finally block whether the failure message goes out, so each ordinary
 * run sends one message.
 */
package com.mivaro.statistics.tools;

import android.os.Message;

import com.mivaro.tv.ebuy.config2.ServerHost;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class IpLookupThread extends Thread {
	final IpLookupConfig config;

	IpLookupThread(IpLookupConfig config) {
		this.config = config;
	}

	@Override
	public final void run() {
		String locatePosition_html = null;
		boolean success = false;

		try {
			final HttpClient httpClient = new DefaultHttpClient();
			// Both the connect and the socket read time out after 20000 ms (20 s); the catch
			// blocks below report these two timeouts with different codes.
			httpClient.getParams().setParameter(
					"http.connection.timeout", 20000);
			httpClient.getParams().setParameter(
					"http.socket.timeout", 20000);

			final HttpResponse response = httpClient.execute(new HttpGet(ServerHost.url(config.url)));
			final int resCode = response.getStatusLine().getStatusCode();

			// This is preset to the HTTP status as text, so a non-200 reply such as 404 is
			// reported with what 2 and obj "404".
			locatePosition_html = resCode + "";

			if (resCode == 200) {
				try {
					final String body = EntityUtils.toString(response.getEntity());
					StatLog.log("locatePosition=" + body);

					final JSONObject jObject = new JSONObject(body);

					// Only ret equal to 1 counts as a found location. Any other ret reports "197",
					// and a body that is not JSON or lacks a field reports "198".
					if (jObject.getInt("ret") == 1) {
						final String country = jObject.getString("country");
						final String province = jObject.getString("province");
						final String city = jObject.getString("city");

						success = true;

						Message msg = new Message();
						locatePosition_html = country + "&" + province + "&" + city;
						msg.obj =  locatePosition_html;
						msg.what = 1;

						config.handler.sendMessage(msg);
					} else {
						locatePosition_html = "197";
					}
				} catch (JSONException e) {
					locatePosition_html = "198";
				}
			}
		} catch (ClientProtocolException e) {
			// This catch must come before the IOException catch because ClientProtocolException is
			// itself an IOException.
			locatePosition_html = "104";
		} catch (IOException e) {
			// Maps the IOException subtype to a code: unknown host gives 101, connect timeout 102,
			// socket timeout 103, anything else 199.
			if(e instanceof UnknownHostException) {
				locatePosition_html = "101";
			} else if (e instanceof SocketTimeoutException) {
				locatePosition_html = "103";
			} else if (e instanceof ConnectTimeoutException)  {
				locatePosition_html = "102";
			} else {
				locatePosition_html = "199";
			}
		} finally {
			// report the failure code unless the location was delivered
			if (!success ) {
				Message msg = new Message();
				msg.obj = locatePosition_html;
				msg.what = 2;

				config.handler.sendMessage(msg);
			}
		}
	}
}
