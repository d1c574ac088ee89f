package com.mivaro.mobile.paysdk.pay.common.utils.log;

import android.util.Log;

import com.mivaro.mobile.paysdk.pay.common.utils.FileUtil;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;

/**
 * Utility class for producing log output.
 */
public final class LogUtils {
    /** 日志前缀 */
    private static final String LOG_PREFIX = "EPA_";

    /** 日志前缀长度 */
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    /** 最大日志标签长度 */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * 打印Debug日志
     *
     * @param msg
     */
    public static void d(final String msg) {
        // Every method here logs only in debug mode. Otherwise the call does nothing.
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.d(LOG_PREFIX, msg);
        }
    }

    /**
     * 打印Debug日志
     *
     * @param tag
     * @param debug
     */
    public static void d(final String tag, final String debug) {
        // Only this overload skips a null message.
        if (ConfigCashier.getInstance().isDebugMode() && debug != null) {
            Log.d(tag, debug);
        }
    }

    /**
     * 打印Debug日志
     *
     * @param tag
     * @param debug
     * @param e
     */
    public static void d(final String tag, final String debug, final Throwable e) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.d(tag, debug, e);
        }
    }

    /**
     * 打印异常
     *
     * @param cls
     * @param t
     */
    public static void e(final Class<?> cls, final Throwable t) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            String tag = makeLogTag(cls);
            Log.e(tag, "", t);
        }
    }

    /**
     * 打印Error日志
     *
     * @param msg 消息
     */
    public static void e(String msg) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.e(LOG_PREFIX, msg);
        }
    }

    /**
     * 打印Error日志
     *
     * @param tag 标签
     * @param err 消息
     */
    public static void e(String tag, String err) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.e(tag, err);
        }
    }

    /**
     * 打印Error日志
     *
     * @param tag 标签
     * @param err 消息
     * @param t   异常
     */
    public static void e(String tag, String err, Throwable t) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.e(tag, err, t);
        }
    }

    /**
     * 打印Error日志
     *
     * @param t 异常
     */
    public static void e(Throwable t) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.e(LOG_PREFIX, "", t);
        }
    }

    /**
     * 打印Info日志
     *
     * @param msg
     */
    public static void i(String msg) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.i(LOG_PREFIX, msg);
        }
    }

    /**
     * 打印Info日志
     *
     * @param tag  标签
     * @param info 消息
     */
    public static void i(String tag, String info) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.i(tag, info);
        }
    }

    /**
     * A String argument is used as the tag itself. Any other object gives its simple class name,
     * and null gives a null tag.
     */
    public static void jw(Object object, Throwable tr) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.w(getPureClassName(object), "", filterThrowable(tr));
        }
    }

    public static void logException(final Throwable e) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            // Uses an empty tag.
            Log.e("", "", e);
        }
    }

    /**
     * 保存日志
     *
     * @param msg
     * @param path
     */
    public static void logToFile(final String msg, final String path) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            // Writes to the file only in debug mode.
            FileUtil.writeStringToFile(msg, path);
        }
    }

    /**
     * Don't use this when obfuscating class names!
     *
     * @param cls
     * @return
     */
    public static String makeLogTag(final Class<?> cls) {
        // The tag follows the runtime simple class name.
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * Compute the log tag from string
     *
     * @param str
     * @return
     */
    public static String makeLogTag(final String str) {
        // Tags are capped at 23 characters and the prefix takes 4, so names longer than 19 are cut
        // to 18. A 20-character name gives a 22-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    /**
     * 打印Warning日志
     *
     * @param msg
     */
    public static void w(String msg) {
        if (ConfigCashier.getInstance().isDebugMode()) {
            Log.w(LOG_PREFIX, msg);
        }
    }

    /**
     * 过滤异常对象
     *
     * @param tr
     * @return
     */
    private static Throwable filterThrowable(Throwable tr) {
        // Changes the caller's throwable in place, keeping only its top frame. tr must be non-null
        // and have at least one frame.
        StackTraceElement[] ste = tr.getStackTrace();
        tr.setStackTrace(new StackTraceElement[]{ste[0]});

        return tr;
    }

    private static String getPureClassName(Object object) {
        if (object == null) {
            return null;
        }

        String name = object.getClass().getName();
        if ("java.lang.String".equals(name)) {
            name = object.toString();
        } else {
            int idx = name.lastIndexOf('.');
            // A name without a dot is kept whole.
            if (idx > 0) {
                name = name.substring(idx + 1);
            }
        }

        return name;
    }
}
