// Stand-in for com.xiaomi.mistatistic.sdk.MiStatInterface of the Xiaomi MiStat SDK (vendor jar, not
// served by Maven Central). It keeps the settings and the page the app is on, and uploads nothing;
// it installs no crash catcher of its own.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.util.Log;

public class MiStatInterface {
    private static final String TAG = "MiStatInterface";
    static String appId;
    static String channel;
    static int uploadPolicy;
    static long uploadInterval;
    static boolean exceptionCatcher;
    private static String currentPage;
    private static long pageStart;

    public static void initialize(Context context, String appId, String appKey, String channel) {
        MiStatInterface.appId = appId;
        MiStatInterface.channel = channel;
    }

    /**
     * Only stored; nothing is uploaded here, whatever the policy or interval.
     */
    public static void setUploadPolicy(int policy, long interval) {
        uploadPolicy = policy;
        uploadInterval = interval;
    }

    public static void enableExceptionCatcher(boolean enabled) {
        exceptionCatcher = enabled;
    }

    public static void recordPageStart(Context context, String pageName) {
        currentPage = pageName;
        pageStart = System.currentTimeMillis();
    }

    public static void recordPageEnd() {
        if (currentPage != null) {
            Log.d(TAG, "page " + currentPage + " " + (System.currentTimeMillis() - pageStart) + " ms");
            currentPage = null;
        }
    }
}
