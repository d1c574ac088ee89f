package com.mivaro.tv.ebuy.util;

/**
 * Toast 提示，可传字符串或字符串资源ID
 */
public class ToastUtils {

	public static void showToastShort(String msg) {
		ToastUtil.showShort(msg);
	}

	/**
	 * The int overloads take a string resource id and call the Res variants.
	 */
	public static void showToastShort(int resId) {
		ToastUtil.showShortRes(resId);
	}

	public static void showToastLong(String msg) {
		ToastUtil.showLong(msg);
	}

	public static void showToastLong(int resId) {
		ToastUtil.showLongRes(resId);
	}
}
