package com.mivaro.tv.ebuy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

import java.util.Date;

/**
 * 通用工具方法（旧名），功能由 AppUtils2 完成。
 */
public final class CommonUtil {

	private CommonUtil() {
	}

	/** 价格格式化：整数部分每 3 位加逗号，保留 2 位小数 */
	public static String formatPrice(String price) {
		return AppUtils2.formatMoney(price);
	}

	/** 两秒内的第二次点击为快速重复点击 */
	public static boolean isFastDoubleClick() {
		return AppUtils2.isDoubleClick();
	}

	/**
	 * Calls parseIntOrZero, while parseInt below calls parseIntSafe; the two names are not the
	 * same method.
	 */
	public static int toInt(String value) {
		return AppUtils2.parseIntOrZero(value);
	}

	public static int parseInt(String value) {
		return AppUtils2.parseIntSafe(value);
	}

	public static double parseDouble(String value) {
		return AppUtils2.parseDoubleSafe(value);
	}

	/** 解析 "yyyy-MM-dd HH:mm:ss"，失败为 null */
	public static Date parseDate(String value) {
		return AppUtils2.parseDateTime(value);
	}

	public static boolean isEmpty(CharSequence str) {
		return AppUtils2.isEmpty(str);
	}

	/**
	 * WriterException comes from the ZXing encoder when the content cannot be encoded.
	 */
	public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
		return AppUtils2.createQrCode(content, width, height);
	}

	public static boolean isNetworkAvailable(Context context) {
		return AppUtils2.isNetworkConnected(context);
	}

	/** 没有可用网络 */
	public static boolean isOffline() {
		// Uses the application instance, so it needs no Context from the caller.
		return !AppUtils2.isNetworkConnected(SuningTVEBuyApplication.getInstance());
	}

	/**
	 * trackEvent, trackPage and recordPageView all send the same statistics call with the name and
	 * paused flag.
	 */
	public static void trackEvent(String name, boolean paused) {
		AppUtils2.sendStatistics(name, paused);
	}

	public static void trackPage(String name, boolean paused) {
		AppUtils2.sendStatistics(name, paused);
	}

	public static void recordPageView(String name, boolean paused) {
		AppUtils2.sendStatistics(name, paused);
	}

	/** 登录成功后：统计授权尚未取得时重新取得 */
	public static void onLoginSuccess(Activity activity) {
		AppUtils2.reauthIfNeeded(activity);
	}
}
