package com.mivaro.tv.ebuy.ui.category;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mivaro.tv.ebuy.R;

/**
 * 加载中的转圈对话框：show 显示，数据回来后 dismiss。按返回键可关闭，点对话框外不关闭。
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.dialog);
		FrameLayout content = new FrameLayout(context);
		ProgressBar progressBar = new ProgressBar(context);
		content.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(content);
		if (getWindow() != null) {
			// A transparent window background means only the spinner shows over the page.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 创建并显示
	 */
	public static CustomProgressDialog show(Context context) {
		// As with any Dialog, call this on the UI thread with an Activity context.
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.show();
		return dialog;
	}
}
