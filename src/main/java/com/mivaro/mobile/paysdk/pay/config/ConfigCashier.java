/*
 * Holds process-wide cashier settings in one eagerly created instance: the environment code, host
 * app, debug flag and enabled flag. Setters return that same instance so calls can be chained, and
 * PayUrlConfig reads the environment from here when it builds its URLs.
 */
package com.mivaro.mobile.paysdk.pay.config;

import android.util.Log;

/**
 * SDK 收银台信息配置
 */
public class ConfigCashier {

	/**
	 * Created at class load, so getInstance never returns null and every caller shares these
	 * fields.
	 */
	private static ConfigCashier instance = new ConfigCashier();
	/** 系统环境 */
	private String environment = "prd";
	/** 应用信息 */
	private AccessApp app = AccessApp.EPA;
	/** 是否开启调试模式 */
	private boolean debugMode = true;
	/** 钱包功能是否可用 */
	private boolean enabled = true;

	private ConfigCashier() {
		Log.e("EPA_", "ConfigCashier has bean newed: time=" + System.currentTimeMillis());
	}

	public static ConfigCashier getInstance() {
		return instance;
	}

	public ConfigCashier setApp(AccessApp app) {
		this.app = app;
		return instance;
	}

	/**
	 * 设置环境标识
	 * 
	 * @param env
	 *            环境类型
	 * @return ConfigCashier实例
	 */
	public ConfigCashier setEnvironment(String env) {
		Log.e("EPA_", "setEnvironment : time=" + System.currentTimeMillis());
		// Any string is stored as is; PayUrlConfig handles codes other than prd, pre, sit and dev
		// with its fallback branch.
		this.environment = env;
		return instance;
	}

	/**
	 * 设置是否debug模式
	 * 
	 * @param debugMode
	 *            是否debug
	 * @return ConfigCashier实例
	 */
	public ConfigCashier setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
		return instance;
	}

	/** 获取钱包的宿主app */
	public AccessApp getApp() {
		return app;
	}

	/** 获取系统环境 */
	public String getEnvironment() {
		return environment;
	}

	/** 是否debug模式 */
	public boolean isDebugMode() {
		return debugMode;
	}

	/** 获取钱包功能是否可用 */
	public boolean isEnabled() {
		return enabled;
	}

}
