/*
 * Base for popups built from an inflated content view. The view-taking constructor sets up a
 * focusable window that can be dismissed from outside, with a translucent black backdrop and the
 * SDK animation style. It then calls bindViews, bindListeners and initData in that order.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.mivaro.mobile.paysdk.pay.ResourceIds;

public abstract class BasePopUpWindow extends PopupWindow {
	protected View contentView;

	public BasePopUpWindow() {
		super();
	}

	public BasePopUpWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopUpWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BasePopUpWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		this.contentView = contentView;
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(ResourceIds.Style.paysdk_popwindow_style);
		// These hooks run inside the super constructor, before any subclass field initializers.
		// Subclass fields that the hooks assign must therefore have no initializers of their own,
		// or they would be reset afterwards.
		bindViews();
		bindListeners();
		initData();
	}

	public View findView(int id) {
		// Works only after the four-argument constructor, because the other constructors leave
		// contentView null.
		return contentView.findViewById(id);
	}

	public abstract void bindViews();

	public abstract void bindListeners();

	public abstract void initData();
}
