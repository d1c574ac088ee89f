// Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK (not served by Maven
// Central). It keeps the settings and the page the app is on, logs in debug mode, and sends
// nothing anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    static boolean debugMode;
    static boolean autoLocation;
    static boolean activityDurationTrack;
    /**
     * Only stored; in the SDK, a return to the app within this many ms (default 30000) continues
     * the same session.
     */
    static long sessionContinueMillis = 30000L;
    private static String currentPage;
    private static long pageStart;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAutoLocation(boolean enabled) {
        autoLocation = enabled;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    /** The stand-in has no online parameters to fetch. */
    public static void updateOnlineConfig(Context context) {
        log("updateOnlineConfig: no online parameters");
    }

    /** Ends the open page, as the SDK does before the process is killed. */
    public static void onKillProcess(Context context) {
        onPause(context);
    }

    public static void onResume(Context context) {
        currentPage = context.getClass().getName();
        pageStart = System.currentTimeMillis();
        log("onResume " + currentPage);
    }

    public static void onPause(Context context) {
        if (currentPage != null) {
            log("onPause " + currentPage + " after " + (System.currentTimeMillis() - pageStart) + " ms");
            currentPage = null;
        }
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
