/*
 * RelativeLayout that shows a highlight border while focused. The constructor adds a child
 * LinearLayout that fills the view with btn_category_lights as its background and starts hidden.
 * The view registers itself as its own focus listener, so onFocusChange switches that child
 * between VISIBLE and INVISIBLE.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;

public class MyBorderView1 extends RelativeLayout implements
		View.OnFocusChangeListener {

	private Context context = null;
	private OnFocusChangeListener focusListener = null;

	private LinearLayout highlight = null;

	public MyBorderView1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyBorderView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		highlight = new LinearLayout(this.context);
		highlight.setBackgroundResource(R.drawable.btn_category_lights);
		// INVISIBLE rather than GONE keeps the child laid out at full size, so showing it needs no
		// new layout pass.
		highlight.setVisibility(View.INVISIBLE);// 默认边框不可见

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The highlight is added in the constructor before any XML children, so those children are
		// drawn over it.
		addView(highlight, rl);

		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			highlight.setVisibility(View.VISIBLE);// 显示边框
		} else {
			highlight.setVisibility(View.INVISIBLE);// 隐藏边框
		}

		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);// 这部分没用执行
		}

	}

}
