package com.mivaro.mobile.paysdk.pay.common.net.util;

import android.os.Build;

import com.mivaro.mobile.paysdk.pay.common.support.DeviceUtils;

/**
 * User-Agent sent with every SDK request: the system HTTP agent, then the SDK version and the
 * device model.
 */
public class UserAgentUtil {

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // The system property may be unset. The OS release stands in so the agent never starts
        // with "null".
        if (agent == null) {
            agent = "Android " + Build.VERSION.RELEASE;
        }
        return agent + "; paysdk/2.0; " + DeviceUtils.getDeviceModel();
    }
}
