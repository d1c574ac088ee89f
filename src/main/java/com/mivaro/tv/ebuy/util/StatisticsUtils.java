package com.mivaro.tv.ebuy.util;

/**
 * 页面统计（旧名），由 AppUtils2 发送。
 */
public final class StatisticsUtils {

	private StatisticsUtils() {
	}

	public static void sendStatistics(String pageName, boolean paused) {
		// Same call as CommonUtil.trackPage and FunctionUtils.clickPageStatistics.
		AppUtils2.sendStatistics(pageName, paused);
	}
}
