package com.mivaro.tv.ebuy.util;

import android.view.View;

/**
 * 焦点工具
 */
public class FocusUtils {

	/**
	 * 设置控件能否获得焦点（遥控器与触摸模式下都生效）
	 */
	public static void setFocusable(View view, boolean focusable) {
		// A null view is ignored; both flags always take the same value.
		if (view == null) {
			return;
		}
		view.setFocusable(focusable);
		view.setFocusableInTouchMode(focusable);
	}
}
