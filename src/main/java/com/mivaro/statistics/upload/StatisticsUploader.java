/*
 * Sends statistics as HTTP form POSTs to five kinds of endpoint: business clicks, sampling
 * configuration, performance and traffic, crashes, and custom events. The constructor loads a
 * hex-encoded salt from an app asset. Most upload methods append that salt to one payload and send
 * the MD5 of the result as "sign". Each upload method builds its own DefaultHttpClient and shuts
 * it down in finally, and turns network or parse exceptions into a false result. uploadSample also
 * parses the JSON reply and pushes the report mode, sample rates and ip into the
 * StatisticsCollector singleton.
 */
package com.mivaro.statistics.upload;

import android.content.Context;
import android.content.res.Resources;

import com.mivaro.statistics.tools.HexStringCodec;
import com.mivaro.statistics.tools.StatLog;
import com.mivaro.statistics.tools.StatisticsCollector;
import com.mivaro.tv.ebuy.config2.ServerHost;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds only the salt. The URL fields are package-private and not final, so code in
 * the same package can change endpoints before an upload.
 */
public final class StatisticsUploader {

	// 业务统计上传接口
	String clickUrl = "http://click.example/sa/phoneSDK.gif";
	/**
	 * Used instead of clickUrl when env is "0".
	 */
	String clickSitUrl = "http://clicksit.example/sa/phoneSDK.gif";
	String testClickUrl = "http://203.0.113.10:9000/da-sa-war/phoneSDK.gif";
	// 采样率上传接口
	String sampleUrlPre = "http://apmpre.example/httpSampling.gif";
	/**
	 * In each Pre/plain pair, env "0" selects the Pre URL. Env "1" or any other non-null value
	 * selects the plain URL, which is also the initial choice.
	 */
	String sampleUrl = "http://apm.example/httpSampling.gif";
	// 性能、流量上传接口
	String perfUrlPre = "http://apmpre.example/perfSDK.gif";
	String perfUrl = "http://apm.example/perfSDK.gif";
	// 异常统计上传接口
	String crashUrlPre = "http://apmpre.example/crashSDK.gif";
	String crashUrl = "http://apm.example/crashSDK.gif";
	// 自定义事件统计上传接口
	String customUrlPre = "http://apmpre.example/customSDK.gif";
	String customUrl = "http://apm.example/customSDK.gif";

	// 读取assets目录下“statisticsalt.txt”，解码后获得盐值
	private String salt = "";

	public StatisticsUploader(Context context) {
		// 取盐
		String errorStr = "取盐:Exception";
		try {
			InputStream in = context.getAssets().open("statisticsalt.txt");
			ByteArrayBuffer buffer = new ByteArrayBuffer(50);
			// read() returns one byte as 0..255, or -1 at end of stream; the buffer grows past its
			// initial capacity of 50 as needed.
			while(true){
				int get = in.read();
				if(get == -1){
					break;
				}
				buffer.append(get);
			}
			// The asset holds hex text, so the bytes are turned into a UTF-8 string and then
			// decoded into the salt.
			salt  = HexStringCodec.decode(EncodingUtils.getString(buffer.toByteArray(), "UTF-8"));
			StatLog.log("取盐成功");
			// Returning here skips the error log below; on failure the salt keeps its initial
			// value.
			return;
		}catch (Resources.NotFoundException e) { // 抓去NotFoundException
			errorStr = "取盐:NotFoundException";
		} catch (Exception e) {
			// 其他异常使用默认错误信息
		}
		StatLog.logError(errorStr);
	}

	/**
	 * 计算UTF-8内容的MD5摘要，返回小写十六进制字符串；编码或算法不可用时返回null
	 */
	private static String md5Hex(String inStr) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] byteArray;
			byteArray = inStr.getBytes("UTF-8");
			byte[] md5Bytes = md5.digest(byteArray);
			StringBuilder sb = new StringBuilder(md5Bytes.length * 2);
			for (byte b : md5Bytes) {
				// Java bytes are signed, so masking maps -1 to 255; without it toHexString(-1)
				// would give "ffffffff".
				int bt = b & 0xff;
				// Pads values below 0x10 to two digits, so 0x0a gives "0a" and every digest gives
				// a 32-character string.
				if (bt < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(bt));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The sign sent is then null.
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 采样率上传接口
	 * sign=md5(sys_data+salt)
	 * 返回200并成功解析采样配置时返回true
	 */
	public boolean uploadSample(final String sys_data,String env) {
		// env must be non-null, because equals is called on it directly.
		boolean flag = false;
		HttpClient httpClient = null;
		String url = sampleUrl;
		if(env.equals("0")){
			url = sampleUrlPre;
		}else if(env.equals("1")){
			url = sampleUrl;
		}
		// Only sys_data is signed here, unlike the other uploads, which sign a data field.
		String sign = md5Hex(sys_data + salt);
		StatLog.log("sys_data=" + sys_data);
		try {
			HttpParams params = new BasicHttpParams();
			// Only the connect timeout (10 s) is set; no read timeout is configured here.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpClientParams.setRedirecting(params, true);
			httpClient = new DefaultHttpClient(params);
			// The chosen URL goes through ServerHost.url before use.
			HttpPost httpPost = new HttpPost(ServerHost.url(url));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sys_data));
			nameValuePairs.add(new BasicNameValuePair("sign", sign));

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != 200) {
				// The body of a non-200 reply is read only for the log, and flag stays false.
				StatLog.log("sample..StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
			} else {
				String sampleResult = EntityUtils.toString(response.getEntity());
				StatLog.log("sample..StatusCode() = 200--" + sampleResult);
				JSONObject json = new JSONObject(sampleResult);
				// A missing key throws JSONException, which is caught and returns false. Setters
				// already called before the failure stay applied.
				int samplingNumber = json.getInt("sampling");
				StatisticsCollector controller = StatisticsCollector.getInstance();
				// Example: {"sampling":1,"resratio":50,"noresratio":20,"customratio":10,"ip":…}
				// sets mode 1 with page 50, http 20 and custom 10. Modes 0 and 2 only zero the
				// custom rate and set the ip.
				switch (samplingNumber) {
				case 0:
					// 自定义采样率置0
					controller.setReportMode(samplingNumber);
					controller.setCustomSampleRate(0);
					String cuoIP0 = json.getString("ip");
					controller.setIp(cuoIP0);
					break;
				case 1:
					// 采用服务端返回的页面、http及自定义采样率
					controller.setReportMode(samplingNumber);
					int resratio = json.getInt("resratio");
					controller.setPageSampleRate(resratio);
					int noresratio = json.getInt("noresratio");
					controller.setHttpSampleRate(noresratio);
					int customratio = json.getInt("customratio");
					controller.setCustomSampleRate(customratio);
					String cuoIP = json.getString("ip");
					controller.setIp(cuoIP);
					break;
				case 2:
					// 自定义采样率置0
					controller.setReportMode(samplingNumber);
					controller.setCustomSampleRate(0);
					String cuoIP2 = json.getString("ip");
					controller.setIp(cuoIP2);
					break;
				// An unknown mode changes nothing on the controller, yet flag still becomes true
				// below.
				default:
					break;
				}

				// True means the reply was 200 and its "sampling" integer was read.
				flag = true;
			}
		} catch (UnsupportedEncodingException e) {
			StatLog.logError("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatLog.logError("ClientProtocolException");
		} catch (ParseException e) {
			StatLog.logError("ParseException");
		} catch (IOException e) {
			StatLog.logError("IOException");
		} catch (JSONException e) {
			StatLog.logError("JSONException");
		} finally {
			// Shuts down the one-shot client's connections after every outcome, including early
			// returns and exceptions.
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return flag;
	}

	/**
	 * 业务统计上传接口
	 * typedata为空时不上送该字段；返回200或400时返回true
	 */
	public boolean uploadBusiness(final String sys_data, final String type_data,String env) {
		boolean flag = false;
		HttpClient httpClient = null;
		String url = clickUrl;
		if(env.equals("0")){
			url = clickSitUrl;
		}else if(env.equals("1")){
			url = clickUrl;
		}
		StatLog.log("----业务统计sysdata----" + sys_data);
		StatLog.log("----业务统计typedata----" + type_data);
		// "\n\t" is replaced before a bare "\n"; in the other order the tab would be left behind.
		// "a\n\tb\nc" becomes "a*@*b*@*c". type_data must be non-null, since replace runs before
		// the emptiness check.
		String data_new = type_data.replace("\n\t", "*@*");
		String typedata = data_new.replace("\n", "*@*");
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpClientParams.setRedirecting(params, true);
			httpClient = new DefaultHttpClient(params);
			HttpPost httpPost = new HttpPost(ServerHost.url(url));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// These field names have no underscore, and this upload sends no sign.
			nameValuePairs.add(new BasicNameValuePair("sysdata", sys_data));
			// An empty typedata is left out of the form entirely.
			if (typedata != null && !typedata.equals("")) {
				nameValuePairs.add(new BasicNameValuePair("typedata", typedata));
			}

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != 200) {
				StatLog.log("----业务统计----StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
				// 400：不含typedata的请求数据清除
				if (response.getStatusLine().getStatusCode() == 400) {
					StatLog.log("----业务统计----StatusCode() = 400--不含typedata的请求数据清除");
					return true;
				}
			} else {
				// The body is read only to consume the entity.
				EntityUtils.toString(response.getEntity());
				StatLog.log("----业务统计----StatusCode() = 200");
				// The finally block still shuts the client down after this return.
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			flag = false;
			StatLog.logError("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			flag = false;
			StatLog.logError("ClientProtocolException");
		} catch (ParseException e) {
			flag = false;
			StatLog.logError("ParseException");
		} catch (IOException e) {
			flag = false;
			StatLog.logError("IOException");
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return flag;
	}

	/**
	 * 性能、流量上传接口
	 * sign取run_data、http_data、perf_data、time_data中第一个非空字段加盐后的MD5
	 */
	public boolean uploadPerformance(final String sys_data, final String run_data, final String http_data,
			final String perf_data, final String time_data,String env) {
		boolean flag = false;
		HttpClient httpClient = null;
		String url = perfUrl;
		if(env.equals("0")){
			url = perfUrlPre;
		}else if(env.equals("1")){
			url = perfUrl;
		}
		// The sign comes from the first non-null, non-empty field in the order run, http, perf,
		// time. With run_data "" and http_data "x", it is md5("x" + salt). If all four are empty,
		// sign keeps its initial value.
		String salt_data = "";
		if (run_data != null && !run_data.equals("")) {
			salt_data = md5Hex(run_data + salt);
		} else if (http_data != null && !http_data.equals("")) {
			salt_data = md5Hex(http_data + salt);
		} else if (perf_data != null && !perf_data.equals("")) {
			salt_data = md5Hex(perf_data + salt);
		} else if (time_data != null && !time_data.equals("")) {
			salt_data = md5Hex(time_data + salt);
		}
		StatLog.log("sysdata=" + sys_data);
		StatLog.log("rundata=" + run_data);
		StatLog.log("httpdata=" + http_data);
		StatLog.log("perfdata=" + perf_data);
		StatLog.log("timedata=" + time_data);
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpClientParams.setRedirecting(params, true);
			httpClient = new DefaultHttpClient(params);
			HttpPost httpPost = new HttpPost(ServerHost.url(url));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// All five data fields are sent whether or not they are empty.
			nameValuePairs.add(new BasicNameValuePair("sys_data", sys_data));
			nameValuePairs.add(new BasicNameValuePair("run_data", run_data));
			nameValuePairs.add(new BasicNameValuePair("http_data", http_data));
			nameValuePairs.add(new BasicNameValuePair("perf_data", perf_data));
			nameValuePairs.add(new BasicNameValuePair("time_data", time_data));
			nameValuePairs.add(new BasicNameValuePair("sign", salt_data));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Unlike uploadBusiness, only 200 counts as success here.
			if (response.getStatusLine().getStatusCode() != 200) {
				StatLog.log("StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
			} else {
				EntityUtils.toString(response.getEntity());
				StatLog.log("StatusCode() = 200");
				flag = true;
			}
		} catch (UnsupportedEncodingException e) {
			StatLog.logError("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatLog.logError("ClientProtocolException");
		} catch (ParseException e) {
			StatLog.logError("ParseException");
		} catch (IOException e) {
			StatLog.logError("IOException");
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return flag;
	}

	/**
	 * 异常统计上传接口
	 * sign=md5(crash_data+salt)
	 */
	public boolean uploadCrash(final String sys_data, final String crash_data,String env) {
		boolean flag = false;
		HttpClient httpClient = null;
		String url = crashUrl;
		if(env.equals("0")){
			url = crashUrlPre;
		}else if(env.equals("1")){
			url = crashUrl;
		}
		// If crash_data is null, Java concatenation hashes the text "null" plus the salt.
		String salt_data = md5Hex(crash_data + salt);
		StatLog.log("sysdata=" + sys_data);
		StatLog.log("crashdata=" + crash_data);
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpClientParams.setRedirecting(params, true);
			httpClient = new DefaultHttpClient(params);
			HttpPost httpPost = new HttpPost(ServerHost.url(url));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sys_data));
			// The signed crash_data is sent unchanged, so the server can recompute the sign from
			// it.
			nameValuePairs.add(new BasicNameValuePair("crash_data", crash_data));
			nameValuePairs.add(new BasicNameValuePair("sign", salt_data));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != 200) {
				StatLog.log("StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
			} else {
				EntityUtils.toString(response.getEntity());
				StatLog.log("StatusCode() = 200");
				flag = true;
			}
		} catch (UnsupportedEncodingException e) {
			StatLog.logError("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatLog.logError("ClientProtocolException");
		} catch (ParseException e) {
			StatLog.logError("ParseException");
		} catch (IOException e) {
			StatLog.logError("IOException");
		} finally {
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return flag;
	}

	/**
	 * 自定义事件统计上传接口
	 * sign=md5(custom_data+salt)
	 */
	public boolean uploadCustom(final String sys_data, final String custom_data,String env) {
		boolean flag = false;
		HttpClient httpClient = null;
		String url = customUrl;
		if(env.equals("0")){
			url = customUrlPre;
		}else if(env.equals("1")){
			url = customUrl;
		}
		// Signed the same way as crash data; a null custom_data hashes as "null" plus the salt.
		String salt_data = md5Hex(custom_data + salt);
		StatLog.log("sysdata=" + sys_data);
		StatLog.log("customdata=" + custom_data);
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpClientParams.setRedirecting(params, true);
			httpClient = new DefaultHttpClient(params);
			HttpPost httpPost = new HttpPost(ServerHost.url(url));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sys_data", sys_data));
			nameValuePairs.add(new BasicNameValuePair("custom_data", custom_data));
			nameValuePairs.add(new BasicNameValuePair("sign", salt_data));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Any non-200 status, including 400, returns false here.
			if (response.getStatusLine().getStatusCode() != 200) {
				StatLog.log("StatusCode() != 200--" + EntityUtils.toString(response.getEntity()));
			} else {
				EntityUtils.toString(response.getEntity());
				StatLog.log("StatusCode() = 200");
				flag = true;
			}
		} catch (UnsupportedEncodingException e) {
			StatLog.logError("UnsupportedEncodingException:");
		} catch (ClientProtocolException e) {
			StatLog.logError("ClientProtocolException");
		} catch (ParseException e) {
			StatLog.logError("ParseException");
		} catch (IOException e) {
			StatLog.logError("IOException");
		} finally {
			// Runs on every path, so each call uses a fresh client and leaves no open connections.
			if (httpClient != null && httpClient.getConnectionManager() != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return flag;
	}
}
