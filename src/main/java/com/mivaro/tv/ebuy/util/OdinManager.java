/*
 * Static wrappers around the Odin library, bound to the application instance. initOdin sets the
 * environment from the current config name in lower case before calling init. The other two
 * methods clear or read the locally stored Odin string.
 */
package com.mivaro.tv.ebuy.util;

import com.mivaro.odin.Odin;
import com.mivaro.odin.utils.DataUtil;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;

/**
 * Odin 信息的 初始化及获取
 */

public class OdinManager {

	public static void initOdin() {
		LogUtil.e("ENV>>" + SuningEbuyTvConfig.currentConfig.toString().toLowerCase());
		// The environment is set before init, so initialization sees it.
		Odin.setEnv(SuningEbuyTvConfig.currentConfig.toString().toLowerCase());
		Odin.init(SuningTVEBuyApplication.instance());
	}

	public static void clearOdin() {
		Odin.clearOdin(SuningTVEBuyApplication.instance());
	}

	public static String getOdin() {
		String string = DataUtil.getLocalOdin(SuningTVEBuyApplication.instance());
		LogUtil.e("odinString in getOdin is ====>>>" + string);
		return string;
	}
}
