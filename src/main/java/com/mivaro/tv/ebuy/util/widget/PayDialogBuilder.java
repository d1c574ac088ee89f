package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;

import com.mivaro.tv.ebuy.R;

/**
 * 构建 PayDialog
 */
public class PayDialogBuilder extends CustomDialog2.CustomDialogBuilder {
	public PayDialogBuilder(Context context) {
		super(context);
	}

	@Override
	protected CustomDialog2 newDialog(Context context) {
		// Uses the same versionDialog style as ConfirmDialogBuilder.
		return new PayDialog(context, R.style.versionDialog);
	}

	@Override
	public PayDialog create() {
		// The cast holds because newDialog above returns a PayDialog.
		return (PayDialog) super.create();
	}
}
