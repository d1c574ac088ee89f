/*
 * Wraps the Odin SDK around the application instance. `init` must pick the SDK environment before
 * it starts the SDK. `clear` wipes the SDK's stored data. `getOdin` reads the locally stored
 * value.
 */
package com.mivaro.tv.ebuy.util;

import com.mivaro.odin.Odin;
import com.mivaro.odin.utils.DataUtil;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;

public class OdinHelper {

	public static void init() {
		// The environment name is the current config's `toString()` in lower case, and the same
		// string is logged and then passed to the SDK.
		Logger.debug("ENV>>" + SuningEbuyTvConfig.currentConfig.toString().toLowerCase());
		// `setEnv` runs before `Odin.init` so the SDK starts in the chosen environment.
		Odin.setEnv(SuningEbuyTvConfig.currentConfig.toString().toLowerCase());
		// 调用SDK的初始化方法
		Odin.init(SuningTVEBuyApplication.getInstance());
	}

	public static void clear() {
		// 清除odin的数据
		Odin.clearOdin(SuningTVEBuyApplication.getInstance());
	}

	public static String getOdin() {
		// Reads only the locally saved value and logs it before returning it, whatever it is.
		String odinString = DataUtil.getLocalOdin(SuningTVEBuyApplication.getInstance());
		Logger.debug("odinString in getOdin is ====>>>" + odinString);
		return odinString;
	}
}
