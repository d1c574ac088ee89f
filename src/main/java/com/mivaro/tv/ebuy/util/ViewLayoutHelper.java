package com.mivaro.tv.ebuy.util;

import android.view.View;

/**
 * 设置控件布局尺寸，Integer.MIN_VALUE 表示该边不变
 */
public class ViewLayoutHelper {

	public static void setLayoutSize(int width, int height, View view) {
		// Values are in 1920*1080 units; MIN_VALUE keeps that dimension.
		LayoutUtil.setSize(width, height, view);
	}
}
