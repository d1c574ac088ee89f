/*
 * Sends log output to android.util.Log only while ConfigCashier.getInstance() reports debug mode,
 * and checks that flag again on every call, so with it off these methods write nothing. Callers
 * either pass their own tag or get one from buildTag, which prefixes "EPA_" and shortens long
 * names.
 */
package com.mivaro.mobile.paysdk.pay.common.support.log;

import android.util.Log;

import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;

public final class Logger {

	/**
	 * Length of the "EPA_" prefix, which is 4, so 19 characters of a name can follow it within a
	 * 23-character tag.
	 */
	private static final int tagPrefixLength = "EPA_".length();

	public static String tagOf(Class<?> clazz) {
		return buildTag(clazz.getSimpleName());
	}

	public static void logClassError(Class<?> clazz, Throwable throwable) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			Log.e(tagOf(clazz), "", throwable);
		}
	}

	public static void logDebug(String msg) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			// buildTag("") returns just the bare prefix "EPA_".
			Log.d(Logger.buildTag(""), msg);
		}
	}

	public static void logDebugTagged(String tag, String msg) {
		// Of the logging methods, this is the only one that skips null messages.
		if (ConfigCashier.getInstance().isDebugMode() && msg != null) {
			Log.d(tag, msg);
		}
	}

	public static void logDebugThrowable(Throwable throwable) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			Log.e(Logger.buildTag(""), "", throwable);
		}
	}

	public static void logErrorMessage(String msg) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			Log.e(Logger.buildTag(""), msg);
		}
	}

	public static void logErrorTagged(String tag, String msg) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			Log.e(tag, msg);
		}
	}

	public static void logErrorThrowable(Throwable throwable) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			// Unlike the other untagged methods, this one passes an empty tag instead of the
			// "EPA_" prefix.
			Log.e("", "", throwable);
		}
	}

	public static void logInfo(String msg) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			Log.i(Logger.buildTag(""), msg);
		}
	}

	public static void logInfoTagged(String tag, String msg) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			Log.i(tag, msg);
		}
	}

	/**
	 * The older screens' name for logInfoTagged.
	 */
	public static void log(String tag, String msg) {
		logInfoTagged(tag, msg);
	}

	public static void logWarning(String msg) {
		if (ConfigCashier.getInstance().isDebugMode()) {
			Log.w(Logger.buildTag(""), msg);
		}
	}

	/**
	 * A name of up to 19 characters is kept whole. A longer name is cut to its first 18
	 * characters, so a 25-character name gives "EPA_" plus 18 characters, 22 in all. A null tag
	 * throws on length().
	 */
	public static String buildTag(String tag) {
		StringBuilder sb;
		if (tag.length() > 23 - tagPrefixLength) {
			sb = new StringBuilder();
			sb.append("EPA_");
			tag = tag.substring(0, 23 - tagPrefixLength - 1);
		} else {
			sb = new StringBuilder();
			sb.append("EPA_");
		}
		sb.append(tag);
		return sb.toString();
	}
}
