/*
 * Shows toast messages, keeping one shared Toast so each new one on a Looper thread cancels the
 * last. Every overload fills in a default Context, duration or resolved resource string and ends
 * in showToastTextWithDuration, which does the real work or reposts it to the main thread.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mivaro.mobile.paysdk.pay.PayContext;

public class ToastUtils {

	private static Object lock = new Object();
	/**
	 * Volatile so a toast made on one thread is seen by the next caller on another.
	 */
	private static volatile Toast toast = null;

	private static void showToastLocked() {
		synchronized (lock) {
			toast.show();
		}
	}

	public static void showToastById(int textResourceId) {
		ToastUtils.showToastWithDuration(PayContext.getApplication(),
				textResourceId, Toast.LENGTH_SHORT);
	}

	public static void showToastWithContext(Context context, int textResourceId) {
		showToastWithDuration(context, textResourceId, Toast.LENGTH_SHORT);
	}

	public static void showToastWithDuration(Context context, int textResourceId, int duration) {
		// The text comes from ResourceUtils rather than the given context.
		showToastTextWithDuration(context, ResourceUtils.getString(textResourceId),
				duration);
	}

	public static void showToastText(Context context, String text) {
		showToastTextWithDuration(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToastTextWithDuration(final Context context, final String text, final int duration) {
		if (Looper.myLooper() == null) {
			// A thread without a Looper hands the toast to the main thread and goes on at once.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// The main thread has a Looper, so this re-entry takes the else branch and
					// never posts again.
					showToastTextWithDuration(context, text, duration);
				}
			});
		} else {
			// Null only before the first toast.
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(context, text, duration);
			showToastLocked();
		}
	}

	/**
	 * Show a toast with message
	 * 
	 * @param message Message ensure string message is not null
	 */
	public static void showToastMessage(String message) {
		ToastUtils.showToastTextWithDuration(PayContext.getApplication(), message,
				Toast.LENGTH_SHORT);
	}
}
