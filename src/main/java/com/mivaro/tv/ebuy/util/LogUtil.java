/*
 * Thin wrappers over android.util.Log, grouped by level, with optional tag overloads that default
 * to "debug". Every call is guarded by the constant DEBUG, which is false, so all methods do
 * nothing. The longer-named methods only delegate to d, i or w.
 */
package com.mivaro.tv.ebuy.util;

import android.util.Log;

/**
 * log日志打印类
 */

public final class LogUtil {

	/**
	 * A compile-time false lets the compiler drop the guarded Log calls; set it to true to enable
	 * output.
	 */
	private static final boolean DEBUG = false;
	private static final String DEBUG_TAG = "debug";

	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, msg);
	}

	public static void e(String msg) {
		if (DEBUG)
			Log.e(DEBUG_TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable e) {
		if (DEBUG)
			Log.d(tag, msg, e);
	}

	public static void d(String msg) {
		if (DEBUG)
			Log.d(DEBUG_TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, msg);
	}

	public static void i(String msg) {
		if (DEBUG)
			Log.i(DEBUG_TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (DEBUG)
			Log.w(tag, msg);
	}

	public static void w(String msg) {
		if (DEBUG)
			Log.w(DEBUG_TAG, msg);
	}

	/**
	 * When enabled, writes one error line per stack frame with class, method and line, and needs a
	 * non-null t.
	 */
	public static void logException(Throwable t) {
		if (DEBUG) {
			StackTraceElement[] ste = t.getStackTrace();
			if (ste != null) {
				for (StackTraceElement aSte : ste) {
					Log.e(DEBUG_TAG, "class=" + aSte.getClassName()
								 + ", method=" + aSte.getMethodName() + ", line=" + aSte.getLineNumber());
				}
			}
		}
	}

	/**
	 * This alias and the ones below only forward to d, i or w.
	 */
	public static void debug(String msg) {
		d(msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void debugWithTag(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String msg) {
		i(msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void infoWithTag(String tag, String msg) {
		i(tag, msg);
	}

	public static void log(String msg) {
		d(msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void warn(String msg) {
		w(msg);
	}

	/**
	 * String.valueOf turns a null message into "null" rather than failing.
	 */
	public static void error(Throwable t) {
		if (DEBUG)
			Log.e(DEBUG_TAG, String.valueOf(t.getMessage()), t);
	}
}
