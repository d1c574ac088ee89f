package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;

/**
 * 充值/支付结果确认对话框，由 PayDialogBuilder 创建
 */
public class PayDialog extends CustomDialog2 {
	/**
	 * theme is the dialog style. PayDialogBuilder passes R.style.versionDialog.
	 */
	public PayDialog(Context context, int theme) {
		super(context, theme);
	}
}
