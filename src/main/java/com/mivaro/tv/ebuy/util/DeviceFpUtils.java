/*
 * Obtains a device fingerprint token through the DeviceFp SDK and caches it on the application
 * object together with the time it arrived. init starts the SDK for the environment matching the
 * current app config and, once that succeeds, requests a token asynchronously. isTokenValid
 * accepts a cached token younger than four hours and otherwise calls init again, so getDfpToken
 * returns an empty string until the callback has stored a fresh token.
 */
package com.mivaro.tv.ebuy.util;

import com.mivaro.fpinterface.DeviceFp;
import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;
import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;
import com.mivaro.tv.ebuy.model.DfpToken;

import java.util.Calendar;

public class DeviceFpUtils {
	
	public static void init() {
		DeviceFp.ENV env = currentEnv();// PRE 预发布环境，PRD 生产环境，SIT 测试环境
		Logger.infoWithTag("FpinterfaceUtils", "init is beign");
		DeviceFp.init(SuningTVEBuyApplication.getInstance().getApplicationContext(), new FpInitCallback() {
			@Override
			public void onFail( String msg ) {
				// On init failure the SDK message is shown as a toast and nothing is cached.
				ToastUtil.showShort(msg);
			}
			
			@Override
			public void onSuccess( DeviceFpInter deviceFpInter ) {
				Logger.infoWithTag("FpinterfaceUtils", "init is success");
				if (deviceFpInter != null) {
					fetchToken(deviceFpInter);
				}
			}
		}, "YOUR_DEVICE_FP_APP_KEY", env, null);
	}
	
	private static void fetchToken(final DeviceFpInter deviceFpInter) {
		deviceFpInter.getToken(new FpTokenCallback() {
			@Override
			public void onFail( String s ) {
				Logger.debugWithTag("FpinterfaceUtils", "s==>>" + s);
			}
			
			@Override
			public void onSuccess( String token ) {
				Logger.infoWithTag("FpinterfaceUtils", "token==>>" + (token == null ? "null" : "***"));
				DfpToken dfptoken = new DfpToken();
				dfptoken.setDftToken(token);
				// The arrival time stamps the token for the four-hour check in isTokenValid.
				dfptoken.setTime(Calendar.getInstance().getTimeInMillis());
				SuningTVEBuyApplication.getInstance().setDfpToken(dfptoken);
				Logger.infoWithTag("FpinterfaceUtils", "set token in applicatioin");
			}
		});
	}
	
	public static boolean isTokenValid() {
		DfpToken mDfpToken = SuningTVEBuyApplication.getInstance().getDfpToken();
		if (mDfpToken != null) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			long dividerTime = currentTime - mDfpToken.getTime();
			
			Logger.infoWithTag("FpinterfaceUtils", "currentTime==>" + currentTime);
			Logger.infoWithTag("FpinterfaceUtils", "dfpToken.getTime()==>" + mDfpToken.getTime());
			Logger.infoWithTag("FpinterfaceUtils", "dividerTime==>" + dividerTime);
			// 4 times 60 times 60 times 1000 is 14,400,000 ms, well within int; a token stored at
			// time T stays valid until T plus that, and a negative difference after the clock
			// moves back also counts as valid.
			int FOUR_HOUR = 4 * 60 * 60 * 1000;
			Logger.infoWithTag("FpinterfaceUtils", "FOUR_HOUR==>" + FOUR_HOUR);
			if (dividerTime < FOUR_HOUR) {
				Logger.infoWithTag("FpinterfaceUtils", "is small four hour ");
				return true;
			} else {
				Logger.infoWithTag("FpinterfaceUtils", "is big four hour ");
			}

		} else {
			Logger.infoWithTag("FpinterfaceUtils", "dfpToken is null");
		}

		// Reached for a missing or expired token; the refresh is asynchronous, so this call still
		// returns false and the caller gets no token this time.
		init();
		return false;
	}
	
	public static String getDfpToken() {
		String token = "";
		if (isTokenValid()) {
			DfpToken dfpToken = SuningTVEBuyApplication.getInstance().getDfpToken();
			token = dfpToken.getDftToken();
		} 
		Logger.infoWithTag("FpinterfaceUtils", "getDfpToken is "+((token == null || token.length() == 0) ? token : "***"));
		return token;
	}
	
	private static DeviceFp.ENV currentEnv() {
		DeviceFp.ENV env;
		SuningEbuyTvConfig.Config config = SuningEbuyTvConfig.currentConfig;
		// Any config other than PRD or PRE maps to SIT.
		if (config.equals(SuningEbuyTvConfig.Config.PRD)) {
			env = DeviceFp.ENV.PRD;
		} else if (config.equals(SuningEbuyTvConfig.Config.PRE)) {
			env = DeviceFp.ENV.PRE;
		} else {
			env = DeviceFp.ENV.SIT;
		}
		return env;
	}
}
