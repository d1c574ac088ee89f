package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;

/**
 * 确认对话框（消息加“确定”“取消”两个按钮），由 ConfirmDialogBuilder 创建
 */
public class ConfirmDialog extends CustomDialog2 {
	/**
	 * theme is the dialog style. ConfirmDialogBuilder passes R.style.versionDialog.
	 */
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}
}
