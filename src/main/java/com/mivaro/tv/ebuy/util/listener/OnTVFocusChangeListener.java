/*
 * Draws a focus highlight around whichever view gains focus and removes it when focus is lost. The
 * highlight is a RelativeLayout, found again by its "focusView" tag and given a background
 * drawable, placed in the root view at the focused view's screen position. Its size grows by its
 * own padding on each side. On each focus move the same tagged layout is detached and re-added
 * with new layout params. clearFocusView removes the layout that the tag lookup finds.
 */
package com.mivaro.tv.ebuy.util.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;

/**
 * 焦点指示器
 *
 */
public class OnTVFocusChangeListener implements View.OnFocusChangeListener {
	private ViewGroup rootView;

	public OnTVFocusChangeListener(ViewGroup rootView) {
		this.rootView = rootView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setFocusView(v, rootView, R.drawable.blue_common);
		} else {
			clearFocusView(rootView);
		}
	}

	public static void setFocusView(View view, ViewGroup rootView, int focusBg) {
		if (view == null || rootView == null) {
			return;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int viewLeft = location[0];
		int viewTop = location[1];
		int viewWidth = view.getWidth();
		int viewHeigth = view.getHeight();
		// 焦点View
		RelativeLayout focusLayout = (RelativeLayout) rootView
				.findViewWithTag("focusView");
		// The drawing cache is read just below as the bitmap for the hidden ImageView inside a
		// newly built layout.
		view.setDrawingCacheEnabled(true);
		if (null == focusLayout) {
			focusLayout = new RelativeLayout(view.getContext());
			// 焦点背景
			focusLayout.setBackgroundResource(focusBg);
			ImageView focusView = new ImageView(view.getContext());
			focusView.setImageBitmap(view.getDrawingCache());
			// 隐藏imageView
			focusView.setVisibility(View.INVISIBLE);
			focusLayout.setTag("focusView");
			focusLayout.addView(focusView);
		} else {
			// An existing highlight is detached so that it can be re-added below with new layout
			// params; this also places it last among the root's children.
			rootView.removeView(focusLayout);
		}
		// 焦点View left
		int FL_left = viewLeft - focusLayout.getPaddingLeft();
		// 焦点View top
		int FL_top = viewTop - focusLayout.getPaddingTop();
		// 焦点View width
		int FL_width = focusLayout.getPaddingLeft() + viewWidth
				+ focusLayout.getPaddingRight();
		// 焦点View heigth
		int FL_heigth = focusLayout.getPaddingTop() + viewHeigth
				+ focusLayout.getPaddingBottom();
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				FL_width, FL_heigth);
		lp.leftMargin = FL_left;
		lp.topMargin = FL_top;
		focusLayout.setLayoutParams(lp);
		rootView.addView(focusLayout);
	}

	public static void clearFocusView(ViewGroup rootView) {
		if (rootView == null) {
			return;
		}
		View focusView = rootView.findViewWithTag("focusView");
		if (focusView != null) {
			rootView.removeView(focusView);
		}
	}
}
