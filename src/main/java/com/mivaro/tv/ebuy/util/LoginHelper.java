package com.mivaro.tv.ebuy.util;

import android.app.Activity;

/**
 * 打开登录界面（旧名），由 ActivityLauncher 完成。
 */
public final class LoginHelper {

	private LoginHelper() {
	}

	/**
	 * Both names open login for a result with the given request code.
	 */
	public static void startLogin(Activity from, int requestCode) {
		ActivityLauncher.startLoginForResult(from, requestCode);
	}

	public static void startLoginForResult(Activity from, int requestCode) {
		ActivityLauncher.startLoginForResult(from, requestCode);
	}
}
