package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;

import com.mivaro.tv.ebuy.R;

/**
 * 构建 ConfirmDialog
 */
public class ConfirmDialogBuilder extends CustomDialog2.CustomDialogBuilder {
	public ConfirmDialogBuilder(Context context) {
		super(context);
	}

	@Override
	protected CustomDialog2 newDialog(Context context) {
		// Uses the same versionDialog style as PayDialogBuilder.
		return new ConfirmDialog(context, R.style.versionDialog);
	}

	@Override
	public ConfirmDialog create() {
		// The cast holds because newDialog above returns a ConfirmDialog.
		return (ConfirmDialog) super.create();
	}
}
