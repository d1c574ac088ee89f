package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

/**
 * @className: ToastUtil
 * @description: Toast显示工具类，使用应用的Context。
 */
public class ToastUtil {
	private static Context appContext = SuningTVEBuyApplication.getInstance();

	/**
	 * 短时间显示字符串资源
	 * 
	 * @param messageKey
	 *            字符串资源ID
	 */
	public static void showShortRes(int messageKey) {
		String msg = appContext.getResources().getString(messageKey);
		Toast.makeText(appContext, TextUtils.isEmpty(msg) ? "" : AppUtils2.toHalfWidth(msg), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 短时间显示Toast
	 */
	public static void showShort(String msg) {
		Toast.makeText(appContext, TextUtils.isEmpty(msg) ? "" : AppUtils2.toHalfWidth(msg), Toast.LENGTH_SHORT).show();
	}

	public static void showLongRes(int messageKey) {
		String msg = appContext.getResources().getString(messageKey);
		Toast.makeText(appContext, TextUtils.isEmpty(msg) ? "" : AppUtils2.toHalfWidth(msg), Toast.LENGTH_LONG).show();
	}

	/**
	 * 长时间显示Toast
	 */
	public static void showLong(String msg) {
		Toast.makeText(appContext, TextUtils.isEmpty(msg) ? "" : AppUtils2.toHalfWidth(msg), Toast.LENGTH_LONG).show();
	}

	/**
	 * 短时间显示字符串资源
	 */
	public static void show(int messageKey) {
		showShortRes(messageKey);
	}

}
