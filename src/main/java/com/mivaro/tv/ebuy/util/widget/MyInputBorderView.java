/*
 * Container with a full-size highlight layer using btn_category_lights, hidden at first. Nothing
 * here listens for focus: callers toggle the layer with show and hide, or with the aliases
 * showFocus and showDefault. INVISIBLE keeps the layer's space in the layout.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;

public class MyInputBorderView extends RelativeLayout {

	private Context context = null;
	private LinearLayout highlightLayout = null;

	public MyInputBorderView(Context context) {
		this(context, null);
	}

	public MyInputBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyInputBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		highlightLayout = new LinearLayout(this.context);
		highlightLayout.setBackgroundResource(R.drawable.btn_category_lights);
		highlightLayout.setVisibility(View.INVISIBLE);

		// Matches the parent and is added before any XML children, so it sits behind them.
		addView(highlightLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void show() {
		highlightLayout.setVisibility(View.VISIBLE);
	}

	public void hide() {
		highlightLayout.setVisibility(View.INVISIBLE);
	}

	/** 输入框获得焦点时的样子：显示高亮 */
	public void showFocus() {
		show();
	}

	/** 输入框失去焦点时的样子：隐藏高亮 */
	public void showDefault() {
		hide();
	}
}
