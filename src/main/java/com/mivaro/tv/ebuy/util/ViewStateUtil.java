package com.mivaro.tv.ebuy.util;

import android.view.View;

/**
 * 控件状态工具：可见性、可用、选中与焦点。控件为 null 时不做任何事。
 */
public class ViewStateUtil {

	public static void setVisibility(View view, int visibility) {
		// If the visibility already matches, the call is skipped, so repeating it costs nothing.
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 不可用的控件也不能获得焦点
	 */
	public static void setViewEnabled(View view, boolean enabled) {
		if (view == null) {
			return;
		}
		view.setEnabled(enabled);
		// Focusability follows enabled, so re-enabling a view also makes it focusable again.
		view.setFocusable(enabled);
	}

	public static void setSelected(View view, boolean selected) {
		if (view != null) {
			view.setSelected(selected);
		}
	}

	public static void setFocusable(View view, boolean focusable) {
		FocusUtils.setFocusable(view, focusable);
	}

	/**
	 * 设为可获得焦点，需要时并请求焦点
	 */
	public static void setFocusState(View view, boolean focused) {
		if (view == null) {
			return;
		}
		// The view is made focusable first, because requestFocus on a non-focusable view does not
		// take focus.
		FocusUtils.setFocusable(view, true);
		// When focused is false, the view stays focusable and only gives up its current focus.
		if (focused) {
			view.requestFocus();
		} else {
			view.clearFocus();
		}
	}

	public static void focusView(View view) {
		ViewLayoutUtil.focusView(view);
	}
}
