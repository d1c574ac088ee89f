/*
 * Holds a weather query for a day count and a city. setAction stores both and builds the query
 * fragment that getAction returns, getPrefix returns a fixed external weather endpoint, and there
 * is no POST body. A WeatherProcessor.DataCallback can be attached and read back, along with the
 * day and city the request was built for.
 */
package com.mivaro.tv.ebuy.net.request.json.myebuy;

import com.mivaro.tv.ebuy.logical.weather.WeatherProcessor;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络数据中得天气部分
 *
 */
public class WeatherRequest extends JSONRequest {
	
	private String action = null;
	private String day = null;
	private String city = null;
	
	public WeatherRequest(IHttpListener listener) {
		super(listener);
	}

	/**
	 * 设置天气状况中得参数
	 * @param day 天数
	 * @param city 城市
	 */
	public void setAction(String day, String city) {
		this.day = day;
		this.city = city;
		// For day "2" and city "abc" the action becomes "&day=2&city=abc". It starts with & so it
		// can extend the query string the prefix already opens. getAction stays null until this
		// runs.
		StringBuffer sb = new StringBuffer();
		sb.append("&day=").append(day).append("&city=").append(city);
		this.action = sb.toString();
	}
	
	@Override
	public String getPrefix() {
		return "http://php.weather.sina.com.cn/xml.php?password=YOUR_PASSWORD";
	}

	@Override
	public String getAction() {
		return action;
	}
	
	public String getCity() {
		return city;
	}
	
	public String getDay() {
		return day;
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		return null;
	}
	
	private WeatherProcessor.DataCallback mCallback;
	
	public void setCallback(WeatherProcessor.DataCallback listener) {
		this.mCallback = listener;
	}
	
	public WeatherProcessor.DataCallback getCallback() {
		return mCallback;
	}
	
}
