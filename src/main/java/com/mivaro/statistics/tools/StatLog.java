/*
 * Writes debug and error lines to the Android log under a shared tag, and does nothing unless the
 * static enabled flag is set.
 */
package com.mivaro.statistics.tools;

import android.content.Context;
import android.util.Log;

public  final class  StatLog {
	public  static boolean enabled = false;
	public  static  String  tag = "Statistics";

	public  static void logWithContext(Context context, String message) {
		if(enabled) {
			// The message is prefixed with the context's class name.
			String className = context.getClass().getCanonicalName();
			Log.d(tag, className + ":" + message);
		}
	}

	public  static void log(String message) {
		if(enabled) {
			Log.d(tag, message);
		}
	}

	public  static void logError(String message) {
		if(enabled) {
			Log.e(tag, message);
		}
	}
}
