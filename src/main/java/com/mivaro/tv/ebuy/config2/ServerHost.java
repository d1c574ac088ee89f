package com.mivaro.tv.ebuy.config2;

/**
 * 服务器地址的统一替换：设置后，应用的所有服务器地址（UrlConfig 的地址、旧版 SuningEBuyConfig 的前缀、
 * 中国移动单点登录地址、MQTT 主机）都改为指向这一台主机，路径不变；未设置时地址保持原样。
 * 测试或启动程序在第一次请求之前调用 set()。
 */
public final class ServerHost {

	/**
	 * Null means no override is set, and every method checks this first.
	 */
	private static volatile String host;
	private static volatile int port;
	private static volatile int mqttPort;

	private ServerHost() {
	}

	/**
	 * 把所有服务器地址指向 http://host:port，并立即重算 UrlConfig 的地址。
	 */
	public static void set(String newHost, int newPort) {
		host = newHost;
		port = newPort;
		// Reruns configure with the current https flags so that only the host changes in
		// UrlConfig's addresses.
		UrlConfig.configure(UrlConfig.httpsInnerFlag, UrlConfig.httpsOuterFlag);
	}

	/**
	 * MQTT 代理的端口（与 HTTP 端口分开）；只在 set() 之后生效。
	 */
	public static void setMqttPort(int newPort) {
		mqttPort = newPort;
	}

	/**
	 * 取消替换，地址回到原来的值。
	 */
	public static void clear() {
		host = null;
		port = 0;
		mqttPort = 0;
		UrlConfig.configure(UrlConfig.httpsInnerFlag, UrlConfig.httpsOuterFlag);
	}

	/**
	 * 把 http(s)://原主机[:端口] 换成 http://host:port，路径和参数不变；未设置或不是 http(s) 地址时原样返回。
	 * 例："https://passport.x.example/ids/login" → "http://127.0.0.1:8080/ids/login"。
	 */
	public static String url(String url) {
		// Host is read once, so a concurrent clear() cannot null it between the check and the use.
		String h = host;
		if (h == null || url == null) {
			return url;
		}
		int start;
		if (url.startsWith("http://")) {
			start = 7;
		} else if (url.startsWith("https://")) {
			start = 8;
		} else {
			return url;
		}
		int end = start;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		return "http://" + h + ":" + port + url.substring(end);
	}

	/**
	 * 主机名或 Cookie 域名：设置后返回替换的主机，否则原样返回。
	 */
	public static String host(String givenHost) {
		String h = host;
		return h == null ? givenHost : h;
	}

	/**
	 * MQTT 端口：设置了主机和 MQTT 端口时返回替换的端口，否则原样返回。
	 */
	public static int mqttPort(int givenPort) {
		// A value of 0 means no MQTT port was set, so the given port is kept.
		return host == null || mqttPort == 0 ? givenPort : mqttPort;
	}
}
