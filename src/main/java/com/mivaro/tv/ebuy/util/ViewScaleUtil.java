package com.mivaro.tv.ebuy.util;

import android.view.View;

/**
 * 控件按屏幕比例缩放
 */
public class ViewScaleUtil {

	/**
	 * Delegates to LayoutUtil.setSize. ViewUtil.setSize makes the same call.
	 */
	public static void setSize(int width, int height, View view) {
		LayoutUtil.setSize(width, height, view);
	}

	/**
	 * 缩放控件及其子控件在布局中写定的尺寸
	 */
	public static void scale(View view) {
		LayoutUtil.scaleView(view);
	}
}
