/*
 * Logging facade whose methods all have empty bodies, so every call, tagged or not, discards its
 * message, tag and throwable and has no effect.
 */
package com.mivaro.tv.ebuy.util;

/**
 * 日志工具类。
 *
 */
public final class Logger {
	public static void warn(String message) {
	}

	public static void debug(String message) {
	}

	public static void debugWithTag(String tag, String message) {
	}

	public static void warnWithTag(String tag, String message) {
	}

	public static void info(String message) {
	}

	public static void infoWithTag(String tag, String message) {
	}

	public static void error(Throwable error) {
	}

	public static void errorWithTag(String tag, String message,
			Throwable throwable) {
	}
}
