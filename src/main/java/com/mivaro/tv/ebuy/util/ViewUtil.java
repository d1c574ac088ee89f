package com.mivaro.tv.ebuy.util;

import android.view.View;

/**
 * 控件尺寸与焦点
 */
public class ViewUtil {

	/**
	 * Delegates to ViewUtils, which is a separate class from this one.
	 */
	public static void requestFocus(View view) {
		ViewUtils.requestFocus(view);
	}

	public static void setSize(int width, int height, View view) {
		LayoutUtil.setSize(width, height, view);
	}
}
