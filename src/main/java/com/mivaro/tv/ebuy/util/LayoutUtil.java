package com.mivaro.tv.ebuy.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 布局工具：以1920*1080为基准设置控件的宽高、外边距和内边距。
 * 参数顺序都是 left, top, right, bottom；Integer.MIN_VALUE 表示该项不变。
 */
public class LayoutUtil {

	/**
	 * 设置宽高
	 */
	public static void setSize(int width, int height, View view) {
		ViewLayoutUtil.setSizeDp(width, height, view);
	}

	public static void setViewSize(int width, int height, View view) {
		setSize(width, height, view);
	}

	/**
	 * 设置外边距
	 */
	public static void setMargins(int left, int top, int right, int bottom, View view) {
		// ViewLayoutUtil takes left, right, top, bottom
		ViewLayoutUtil.setMarginsDp(left, right, top, bottom, view);
	}

	/**
	 * 设置内边距
	 */
	public static void setPadding(int left, int top, int right, int bottom, View view) {
		// Left and right scale by the width ratio, top and bottom by the height ratio. MIN_VALUE
		// keeps the current padding, which is already in pixels.
		view.setPadding(left == Integer.MIN_VALUE ? view.getPaddingLeft() : ScreenUtil.toWidthPx(left),
				top == Integer.MIN_VALUE ? view.getPaddingTop() : ScreenUtil.toHeightPx(top),
				right == Integer.MIN_VALUE ? view.getPaddingRight() : ScreenUtil.toWidthPx(right),
				bottom == Integer.MIN_VALUE ? view.getPaddingBottom() : ScreenUtil.toHeightPx(bottom));
	}

	public static void requestFocus(View view) {
		ViewLayoutUtil.focusView(view);
	}

	/**
	 * 按屏幕比例缩放布局文件中以1920*1080写定的尺寸：宽高、外边距、内边距和字号，包括所有子控件
	 */
	public static void scaleView(View view) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			// Only positive sizes scale; 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2) are kept as
			// they are.
			if (params.width > 0) {
				params.width = ScreenUtil.toWidthPx(params.width);
			}
			if (params.height > 0) {
				params.height = ScreenUtil.toHeightPx(params.height);
			}
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
				// Margins and padding are scaled from their current values, so a second call on
				// the same tree scales them twice. Call once per inflated layout.
				margins.leftMargin = ScreenUtil.toWidthPx(margins.leftMargin);
				margins.rightMargin = ScreenUtil.toWidthPx(margins.rightMargin);
				margins.topMargin = ScreenUtil.toHeightPx(margins.topMargin);
				margins.bottomMargin = ScreenUtil.toHeightPx(margins.bottomMargin);
			}
			view.setLayoutParams(params);
		}
		view.setPadding(ScreenUtil.toWidthPx(view.getPaddingLeft()), ScreenUtil.toHeightPx(view.getPaddingTop()),
				ScreenUtil.toWidthPx(view.getPaddingRight()), ScreenUtil.toHeightPx(view.getPaddingBottom()));
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// Pixel size times the width ratio: 30px becomes 20px when the ratio is 2/3.
			textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					textView.getTextSize() * ScreenUtil.widthRatio());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Recursion reaches every descendant, so only the root needs to be passed.
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleView(group.getChildAt(i));
			}
		}
	}
}
