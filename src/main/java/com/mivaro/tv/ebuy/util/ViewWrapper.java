package com.mivaro.tv.ebuy.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 给属性动画用的包装：把控件布局参数里的宽度暴露成 width 属性
 */
public class ViewWrapper {
	private View target;

	public ViewWrapper(View target) {
		this.target = target;
	}

	public int getWidth() {
		// This is the layout width, not the measured width, so it can be MATCH_PARENT or
		// WRAP_CONTENT.
		return target.getLayoutParams().width;
	}

	public void setWidth(int width) {
		ViewGroup.LayoutParams params = target.getLayoutParams();
		params.width = width;
		// Setting the params again requests a new layout, so the changed width takes effect.
		target.setLayoutParams(params);
	}
}
