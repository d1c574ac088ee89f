package com.mivaro.tv.ebuy.util;

import android.content.Context;

/**
 * 网络状态（旧名），由 AppUtils2 判断。
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * Same check as CommonUtil.isNetworkAvailable and FunctionUtils.isConnected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return AppUtils2.isNetworkConnected(context);
	}
}
