/*
 * Offers a static facade over one shared StatisticsCollector. setAppKey creates the single
 * processor, which fetches the collector and a Build, and returns that Build so the host app can
 * chain options and then call start with a Context. The other static methods forward events, user
 * data, page changes and sampling rates straight to the collector. manager is assigned only inside
 * the private constructor, so setAppKey must run before any other static method here, or those
 * calls reach a null manager.
 */
package com.mivaro.statistics;

import android.content.Context;

import com.mivaro.statistics.tools.StatisticsCollector;

public class StatisticsProcessor {

	/**
	 * Double-checked locking in getInstance relies on this field being volatile, so another thread
	 * never sees a half-built instance.
	 */
	private static volatile StatisticsProcessor instance;
	/**
	 * Package-private and static, so every static method and each Build share one collector; it
	 * stays null until the first setAppKey call.
	 */
	static StatisticsCollector manager;
	/**
	 * The constructor runs only once, so setAppKey keeps returning the same Build, and options set
	 * through earlier calls persist.
	 */
	private static Build builder;

	private StatisticsProcessor() {
		manager = StatisticsCollector.getInstance();
		builder = new Build();
	}

	private static StatisticsProcessor getInstance() {
		if (instance == null) {
			synchronized (StatisticsProcessor.class) {
				if (instance == null) {
					instance = new StatisticsProcessor();
				}
			}
		}
		return instance;
	}

	public static Build setAppKey(String appKey) {
		getInstance();
		return builder.setAppKey(appKey);
	}

	public static class Build {
		private boolean isDebug;
		private boolean isEnableLocation = true;
		private String appKey;
		private String channel;

		public Build enableDebug(boolean isDebug) {
			this.isDebug = isDebug;
			return this;
		}

		public Build enableLocation(boolean isEnableLocation) {
			this.isEnableLocation = isEnableLocation;
			return this;
		}

		public Build setAppKey(String appKey) {
			this.appKey = appKey;
			return this;
		}

		public Build setChannel(String channel) {
			this.channel = channel;
			return this;
		}

		/**
		 * Gives the collector the application context derived from the given one, so an Activity
		 * passed here is not what the collector receives. A null context throws
		 * NullPointerException before any setting is applied. A null channel leaves the
		 * collector's channel untouched, and the debug flag is applied last.
		 */
		public void start(Context context) {
			manager.init(isEnableLocation,context.getApplicationContext());
			manager.setAppKey(appKey);
			if (appKey == null) {
				throw new RuntimeException("appkey can not be empty!!");
			}
			if (channel != null) {
				manager.setChannel(channel);
			}
			StatisticsCollector.setDebug(isDebug);
		}
	}

	public static void setPreviousVersionName(String value) {
		manager.setPreviousVersion(value);
	}

	public static void setLoginName(String value) {
		manager.setLandName(value);
	}
	public static void setCellPhoneType(String value){
		manager.setCellPhoneType(value);
	}
	public static void setLogout() {
		manager.setLogout();
	}

	public static void setSearch(String strResult,String strkeyMode,String strKeyword) {
		manager.setSearch(strResult, strkeyMode, strKeyword);
	}

	public static void setRegistr(String value) {
		manager.setRegister(value);
	}

	public static void setOrder(String value,String type) {
		manager.setOrder(value,type);
	}
	/**
	 * onResume forwards to the collector's onStart, and both onPause overloads forward to
	 * onPageChange; the one-argument form passes a null page.
	 */
	public static void onResume(Context context) {
		manager.onStart(context);
	}

	public static void onStop(Context context) {
		manager.onStop(context);
	}

	public static void setMembershipNumber(String value) {
		manager.setMsNumber(value);
	}

	public static void setExitTime(Context ctx, String value) {
		manager.setUseInfo(value);
	}

	public static void setNoResUrlSamplingRate(int value) {
		manager.setHttpSampleRate(value);
	}

	public static void setResUrlSamplingRate(int value) {
		manager.setPageSampleRate(value);
	}

	public static void setPerfData(String value, String requstTime, String actionTime, String source, String traceroute) {
		manager.recordPerf(value, requstTime, actionTime, source,traceroute);
	}

	public static void setUrlsitOrprd(int value) {
		manager.setUrl(value);
	}
	public static void setSessionID(String value) {
		manager.setSessionId(value);
	}
	
	/**
	 * 监控SDK定制化数据
	 * 
	 * */
	public static void setCustomData(String itmeName,String key,Object customized){
		manager.setCustomData(itmeName,key, customized);    
	}
	/**
	 * 监控SDK定制化事件
	 * 
	 * */
	public static void setCustomEvent(String key,String eventName,String data){
		manager.setCustomEvent(key,eventName,data);    
	}
	
	/**
	 * 监控SDK定制化定位信息
	 * 
	 * */
	public static void setLocation(String result,String Longitude,String latitude,String address,String country,String province){
		manager.setLocation(result, Longitude, latitude, address,country,province);    
	}
	
	/**
	 * 监控SDK定制化推广页信息
	 * 
	 * */
	public static void setAdvertSource(String cid,String staffID,String activityID,String eirID,String extend){
		// Each empty or null field becomes a single space, so the joined record keeps five
		// non-empty slots. For example, cid "7" with staffID null and the rest empty gives "7*@*
		// *@* *@* *@* ".
		if (cid == null || "".equals(cid)) {
			cid = " ";
		}
		if (staffID == null || "".equals(staffID)) {
			staffID = " ";
		}
		if (activityID == null || "".equals(activityID)) {
			activityID = " ";
		}
		if (eirID == null || "".equals(eirID)) {
			eirID = " ";
		}
		if (extend == null || "".equals(extend)) {
			extend = " ";
		}
		manager.setAdSource(cid + "*@*" + staffID + "*@*" + activityID + "*@*"+ eirID + "*@*" + extend);    
	}
	
	/**
	 * 监控SDK停止
	 * 
	 * */
	public static void stop(Context ctx) {
		// Sends state 2, the same value sendInfo(2) would send.
		manager.setState(2);
	}
	
	/**
	 * 设置监控SDK状态
	 * 
	 * */
	public static void sendInfo(int state) {
		manager.setState(state);
	}
	
	public static void onPause(Context ctx, String page){
		manager.onPageChange(ctx, page);
	}
	public static void onPause(Context ctx){
		manager.onPageChange(ctx, null);
	}

}
