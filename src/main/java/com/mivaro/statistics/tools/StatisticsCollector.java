package com.mivaro.statistics.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.statistics.http.HttpInfo;
import com.mivaro.statistics.upload.StatisticsUploader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 统计SDK的核心：收集业务事件、性能采样、HTTP记录、自定义数据与崩溃信息，
 * 先存入SettingsStore的发送队列，再由各发送线程上传。
 *
 * 队列记录格式：
 * sendQueue       业务统计   sys_data!@!type_data（type_data各字段以换行分隔）
 * sendQueuesys    性能流量   sys_data:..!@!run_data:..!@!http_data:..!@!perf_data:..!@!time_data:..
 * sendQueuecrash  异常统计   sys_data:..!@!crash_data:..
 * sendQueuecus    自定义数据 sys_data:..!@!custom_data:..
 * 同一字段内的多条记录以"#@#"分隔，记录内各项以"|"分隔。
 */
public final class StatisticsCollector {

	/** 为false时SNInstrumentation不做任何记录 */
	public static boolean enabled = false;
	/** 最近一次读到的手机信号强度 */
	public static String lastTag = "";
	/** 监控线程每分钟的CPU、内存采样 */
	static final List<NetRecord> samples = Collections.synchronizedList(new ArrayList<NetRecord>());

	private static volatile StatisticsCollector instance;

	Context context;
	SettingsStore store;
	StatisticsUploader uploader;
	/** 上传环境："0"为预发布/测试，"1"为生产 */
	String serverUrl = "";
	boolean isRunning;

	// 发送线程逐条上传时暂存的字段，每次上传后清空
	String sessionKey = "";
	String sdkInfo = "";
	String appVersion = "";
	String ipAddress = "";
	String deviceIdValue = "";
	String userTag = "";
	String lastStamp = "";
	String cityName = "";

	/** 运营商网络制式：1 GSM/WCDMA，2 CDMA，3 EVDO */
	int providerMark = 1;
	float appMemory;
	String totalMemory = "";
	int perfCount;
	int eventCount;
	int sampleCount;
	public String networkType = NetworkType.EMPTY;

	private String appKey = "";
	private String channel = "";
	private String sessionId = "";
	private String deviceId = "";
	private String ip = "";
	private String cellPhoneType = "";
	private String previousVersion = "";
	private String loginName = "";
	private String msNumber = "";
	private int reportMode;
	private int httpSampleRate = 100;
	private int pageSampleRate = 100;
	private int customSampleRate = 100;
	private long pageStart;
	private long monitorStart = System.currentTimeMillis();
	private final List<String> perfList = new ArrayList<String>();
	private final Random random = new Random();
	private CrashHandler crashHandler;
	private PhoneStateListener signalListener;
	private int sequence;
	/** 发送线程之间的锁，与记录事件的锁（本对象）分开 */
	private final Object sendLock = new Object();

	private StatisticsCollector() {
	}

	public static StatisticsCollector getInstance() {
		if (instance == null) {
			synchronized (StatisticsCollector.class) {
				if (instance == null) {
					instance = new StatisticsCollector();
				}
			}
		}
		return instance;
	}

	public static void setDebug(boolean debug) {
		StatLog.enabled = debug;
	}

	/**
	 * 初始化：存储、上传器、网络与信号监听、崩溃捕获、IP定位，并补发上次未发出的数据
	 */
	public void init(boolean enableLocation, Context ctx) {
		context = ctx;
		store = SettingsStore.getInstance(ctx);
		uploader = new StatisticsUploader(ctx);
		serverUrl = store.get("url");
		String mode = store.get("reportMode");
		reportMode = TextUtils.isEmpty(mode) ? 0 : Integer.parseInt(mode);
		enabled = true;
		checkNetwork();
		getDeviceId(ctx);
		registerSignalListener();
		if (crashHandler == null) {
			crashHandler = new CrashHandler();
			crashHandler.register();
		}
		if (enableLocation) {
			startThread(new IpLookupThread(new IpLookupConfig(new LocationHandler(this, (byte) 0))));
		}
		queueCrashData();
		startThread(new SysDataUploadThread(this));
		startThread(new FlushThread(this));
		StatLog.log("StatisticsCollector init, appKey=" + appKey);
	}

	private void registerSignalListener() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int type = tm.getNetworkType();
			if (type == TelephonyManager.NETWORK_TYPE_EVDO_0 || type == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| type == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				providerMark = 3;
			} else if (type == TelephonyManager.NETWORK_TYPE_CDMA || type == TelephonyManager.NETWORK_TYPE_1xRTT) {
				providerMark = 2;
			} else {
				providerMark = 1;
			}
			if (signalListener == null) {
				signalListener = new SignalStrengthListener(this);
				tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
		} catch (Exception e) {
			StatLog.logError("registTeleStrengthListener--" + e);
		}
	}

	private static void startThread(Thread thread) {
		thread.setDaemon(true);
		thread.start();
	}

	public SettingsStore getStore() {
		return store;
	}

	public WifiManager getWifiManager() {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public PackageInfo getPackageInfo(int flags) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
	}

	public String getDeviceId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			deviceId = id;
		}
		return deviceId;
	}

	/**
	 * 检查网络并记下当前网络类型（WIFI、2G、3G、4G）
	 */
	boolean checkNetwork() {
		NetworkInfo info = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			StatLog.logError("checkNetwork--" + e);
		}
		if (info == null || !info.isConnected()) {
			networkType = NetworkType.EMPTY;
			return false;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = NetworkType.NET_WIFI;
		} else {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				networkType = NetworkType.NET_2G;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
				networkType = NetworkType.NET_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				networkType = NetworkType.NET_4G;
				break;
			default:
				networkType = NetworkType.NET_UNKNOWN;
				break;
			}
		}
		return true;
	}

	/**
	 * 公共信息：各上传接口的sys_data
	 */
	String buildSysInfo() {
		String versionName = "";
		try {
			versionName = getPackageInfo(0).versionName;
		} catch (Exception e) {
			StatLog.logError("buildSysInfo--" + e);
		}
		StringBuilder sb = new StringBuilder();
		sb.append(appKey).append("|").append(channel).append("|").append(deviceId).append("|")
				.append(sessionId).append("|").append(versionName).append("|").append(previousVersion).append("|")
				.append(Build.MODEL).append("|").append("android").append(Build.VERSION.RELEASE).append("|")
				.append(cellPhoneType).append("|").append(networkType).append("|").append(ip).append("|")
				.append(storeGet("province")).append("|").append(storeGet("city")).append("|")
				.append(storeGet("locationcode")).append("|").append(loginName).append("|").append(msNumber)
				.append("|").append(DateUtils.getTimestamp());
		return sb.toString();
	}

	private String storeGet(String key) {
		return store == null ? "" : store.get(key);
	}

	/** 在队列末尾加一个记录键 */
	private synchronized void enqueue(String queue, String prefix, String record) {
		String key = prefix + DateUtils.getTimestamp() + "_" + (sequence++);
		store.put(key, record);
		String old = store.get(queue);
		store.put(queue, TextUtils.isEmpty(old) ? key : old + "," + key);
	}

	/** 业务事件：各字段以换行分隔，上传时转为"*@*" */
	private void recordBusiness(String... fields) {
		if (store == null) {
			StatLog.logError("StatisticsCollector not initialised");
			return;
		}
		String typeData = TextUtils.join("\n", fields);
		enqueue("sendQueue", "bus", buildSysInfo() + "!@!" + typeData);
	}

	/** 上次崩溃时保存的信息放进异常队列 */
	private void queueCrashData() {
		String crash = store.get("crash_data");
		if (!TextUtils.isEmpty(crash)) {
			enqueue("sendQueuecrash", "crash", "sys_data:" + buildSysInfo() + "!@!crash_data:" + crash);
			store.remove("crash_data");
		}
	}

	/**
	 * 依次发送各队列中的数据；无网络时留待下次。
	 * 同一时间只有一个发送线程；上传时不占本对象的锁，记录事件不等上传，
	 * 各发送器只在改写队列时与enqueue互斥
	 */
	void sendData() {
		synchronized (sendLock) {
			if (store == null || !checkNetwork()) {
				return;
			}
			if (!TextUtils.isEmpty(store.get("sendQueue"))) {
				new SendQueueThread(this).run();
			}
			if (!TextUtils.isEmpty(store.get("sendQueuesys"))) {
				new SysDataSender(this).run();
			}
			if (!TextUtils.isEmpty(store.get("sendQueuecrash"))) {
				new CrashDataSender(this).run();
			}
			if (!TextUtils.isEmpty(store.get("sendQueuecus"))) {
				new CustomDataSender(this).run();
			}
			new CustomDataUploadTask(this).run();
		}
	}

	public void onStart(Context ctx) {
		pageStart = System.currentTimeMillis();
		if (!isRunning && store != null) {
			isRunning = true;
			monitorStart = System.currentTimeMillis();
			startThread(new MonitorThread(this, (byte) 0));
		}
	}

	/** 页面离开：记一条页面浏览，含停留时长 */
	public void onPageChange(Context ctx, String page) {
		String name = page != null ? page : ctx.getClass().getName();
		recordBusiness("page", name, String.valueOf(pageStart), String.valueOf(System.currentTimeMillis() - pageStart));
	}

	public void onStop(Context ctx) {
		if (store != null) {
			startThread(new FlushThread(this));
		}
	}

	/**
	 * 1：待发数据过多，立即发送；2：停止监控，保存未发数据后发送
	 */
	public void setState(int state) {
		StatLog.log("setState=" + state);
		if (store == null) {
			return;
		}
		if (state == 2) {
			isRunning = false;
			saveMonitorDataToFile();
			String custom = store.get("custom_data");
			if (!TextUtils.isEmpty(custom)) {
				enqueue("sendQueuecus", "cus", "sys_data:" + buildSysInfo() + "!@!custom_data:" + custom);
				store.remove("custom_data");
				resetCustomDataState();
			}
		}
		if (state == 1 || state == 2) {
			startThread(new FlushThread(this));
		}
	}

	/**
	 * 记录内存，并把已收集的CPU采样、HTTP记录和性能数据打包进性能队列
	 */
	void saveMonitorDataToFile() {
		readMemory();
		StringBuilder run = new StringBuilder();
		synchronized (samples) {
			for (NetRecord r : samples) {
				appendRecord(run, r.getCpuRate() + "|" + r.getRatio() + "|" + r.getExtra() + "|" + r.getTag());
			}
			samples.clear();
		}
		StringBuilder http = new StringBuilder();
		drainHttp(SNInstrumentation.mHttpInfoList, httpSampleRate, http);
		drainHttp(SNInstrumentation.mRHttpInfoList, pageSampleRate, http);
		StringBuilder perf = new StringBuilder();
		synchronized (perfList) {
			for (String p : perfList) {
				appendRecord(perf, p);
			}
			perfList.clear();
			perfCount = 0;
		}
		long now = System.currentTimeMillis();
		String time = monitorStart + "|" + now;
		monitorStart = now;
		if (run.length() == 0 && http.length() == 0 && perf.length() == 0) {
			return;
		}
		enqueue("sendQueuesys", "sys", "sys_data:" + buildSysInfo() + "!@!run_data:" + run + "!@!http_data:" + http
				+ "!@!perf_data:" + perf + "!@!time_data:" + time);
	}

	private void drainHttp(List<HttpInfo> list, int rate, StringBuilder out) {
		synchronized (list) {
			for (HttpInfo h : list) {
				if (random.nextInt(100) < rate) {
					appendRecord(out, h.getStartTime() + "|" + h.getUrl() + "|" + h.getNetwork() + "|"
							+ h.getStatusCode() + "||" + h.getDuration() + "|" + h.getContentLength() + "|"
							+ h.getHeaders() + "|" + h.getErrorCode() + "|" + h.getErrorName() + "|" + h.getErrorDetail());
				}
			}
			list.clear();
		}
	}

	private static void appendRecord(StringBuilder sb, String record) {
		if (sb.length() > 0) {
			sb.append("#@#");
		}
		sb.append(record);
	}

	private void readMemory() {
		Runtime rt = Runtime.getRuntime();
		appMemory = (rt.totalMemory() - rt.freeMemory()) / 1024f / 1024f;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			totalMemory = String.valueOf(mi.totalMem / 1024 / 1024);
		} catch (Exception e) {
			StatLog.logError("readMemory--" + e);
		}
	}

	/** 整机CPU时间（/proc/stat第一行各项之和），读不到时为0 */
	static float getTotalCpuTime() {
		String line = readFirstLine("/proc/stat");
		if (line == null) {
			return 0;
		}
		String[] parts = line.trim().split("\\s+");
		float total = 0;
		for (int i = 1; i < parts.length && i <= 7; i++) {
			total += parseFloat(parts[i]);
		}
		return total;
	}

	/** 本进程CPU时间（/proc/self/stat第14至17项），读不到时为0 */
	static float getAppCpuTime() {
		String line = readFirstLine("/proc/self/stat");
		if (line == null) {
			return 0;
		}
		// 进程名在括号内，可能含空格，从右括号之后开始数
		String[] parts = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
		if (parts.length < 15) {
			return 0;
		}
		return parseFloat(parts[11]) + parseFloat(parts[12]) + parseFloat(parts[13]) + parseFloat(parts[14]);
	}

	private static float parseFloat(String s) {
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String readFirstLine(String path) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path), 1000);
			return reader.readLine();
		} catch (Exception e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	void afterCustomDataUpload() {
		StatLog.log("custom_data upload success");
		store.put("custom_time", DateUtils.getTimestamp());
	}

	void resetCustomDataState() {
		sampleCount = 0;
		eventCount = 0;
	}

	public int getReportMode() {
		return reportMode;
	}

	public void setReportMode(int mode) {
		reportMode = mode;
		if (store != null) {
			store.put("reportMode", String.valueOf(mode));
		}
	}

	public void setHttpSampleRate(int rate) {
		httpSampleRate = rate;
	}

	public void setPageSampleRate(int rate) {
		pageSampleRate = rate;
	}

	public void setCustomSampleRate(int rate) {
		customSampleRate = rate;
	}

	public void setIp(String value) {
		ip = value == null ? "" : value;
	}

	public void setAppKey(String value) {
		appKey = value;
	}

	public void setChannel(String value) {
		channel = value;
	}

	public void setSessionId(String value) {
		sessionId = value;
	}

	public void setCellPhoneType(String value) {
		cellPhoneType = value;
	}

	public void setPreviousVersion(String value) {
		previousVersion = value;
	}

	public void setUrl(int value) {
		serverUrl = String.valueOf(value);
		if (store != null) {
			store.put("url", serverUrl);
		}
	}

	public void setMsNumber(String value) {
		msNumber = value;
	}

	public void setLandName(String value) {
		loginName = value;
		recordBusiness("login", value);
	}

	public void setLogout() {
		recordBusiness("logout", loginName);
		loginName = "";
		msNumber = "";
	}

	public void setSearch(String result, String keyMode, String keyword) {
		recordBusiness("search", result, keyMode, keyword);
	}

	public void setRegister(String value) {
		recordBusiness("register", value);
	}

	public void setOrder(String value, String type) {
		recordBusiness("order", value, type);
	}

	public void setUseInfo(String value) {
		recordBusiness("exit", value);
	}

	public void setAdSource(String value) {
		recordBusiness("ad", value);
	}

	public void setLocation(String result, String longitude, String latitude, String address, String country,
			String province) {
		if (store == null) {
			return;
		}
		store.put("locationcode", result);
		store.put("longitude", longitude);
		store.put("latitude", latitude);
		store.put("address", address);
		store.put("country", country);
		store.put("province", province);
	}

	public void recordPerf(String value, String requestTime, String actionTime, String source, String traceroute) {
		synchronized (perfList) {
			perfList.add(value + "|" + requestTime + "|" + actionTime + "|" + source + "|" + traceroute);
			perfCount++;
		}
	}

	/** 自定义数据，按自定义采样率记录 */
	public void setCustomData(String itemName, String key, Object customized) {
		String value = customized instanceof Map ? new JSONObject((Map<?, ?>) customized).toString()
				: String.valueOf(customized);
		appendCustom(itemName + "|" + key + "|" + value);
	}

	public void setCustomEvent(String key, String eventName, String data) {
		if (appendCustom(key + "|" + eventName + "|" + data)) {
			eventCount++;
		}
	}

	private boolean appendCustom(String record) {
		if (store == null || random.nextInt(100) >= customSampleRate) {
			return false;
		}
		store.append("custom_data", record);
		sampleCount++;
		return true;
	}
}
