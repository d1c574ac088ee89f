/*
 * Static helpers that show and dismiss a loading dialog built from R.layout.loading. showLoading
 * returns the dialog, or null for a null context, and that handle is what dismissLoading takes
 * later. Both helpers catch exceptions thrown by show or dismiss, so a failure leaves the caller
 * running.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.tv.ebuy.R;

public class LoadingDialogs {

	public static Dialog showLoading(Context c) {
		Dialog DialogLoading;
		if (c == null)
			return null;

		DialogLoading = createLoadingDialog(c, R.layout.loading);
		Window window = DialogLoading.getWindow();
		// Stops the dimming of the content behind the dialog and keeps the dialog fully opaque.
		window.getAttributes().dimAmount = 0.0F;
		window.getAttributes().alpha = 1.0F;
		try {
			// If show throws, for example because the Activity's window is gone, the exception is
			// only printed and the dialog that was never shown is still returned.
			DialogLoading.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return DialogLoading;
	}

	private static Dialog createLoadingDialog(Context context, int layout) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is the screen width minus 30 density-scaled pixels on each side. For example,
		// 1920 px at density 2.0 gives 1920 - 120 = 1800.
		params.width = Math.round(context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDisplayMetrics().density * 30 * 2);
		window.setAttributes(params);

		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void dismissLoading(Dialog dg) {
		if (dg == null)
			return;
		try {
			dg.dismiss();
		} catch (Exception e) {

		}

	}
}
