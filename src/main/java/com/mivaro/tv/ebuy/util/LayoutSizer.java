package com.mivaro.tv.ebuy.util;

import android.view.View;

/**
 * 商品列表页的布局尺寸与焦点工具
 */
public class LayoutSizer {

	public static void setSize(int width, int height, View view) {
		// Values are in 1920*1080 units; Integer.MIN_VALUE leaves that side unchanged.
		LayoutUtil.setSize(width, height, view);
	}

	public static void setMargins(int left, int top, int right, int bottom, View view) {
		LayoutUtil.setMargins(left, top, right, bottom, view);
	}

	/**
	 * 让控件获得焦点
	 */
	public static void focus(View view) {
		ViewLayoutUtil.focusView(view);
	}

	public static void requestFocus(View view) {
		// Same as focus.
		ViewLayoutUtil.focusView(view);
	}
}
