/*
 * Gives fragments the same scaled-text and layout helpers as BaseActivity and logs every lifecycle
 * callback with the concrete class name under the tag "fragment". Unlike BaseActivity it keeps no
 * application reference, registers no receiver and reports nothing to statistics.
 * getChildFragmentManager is overridden to return the manager that holds this fragment, so
 * fragments added through it become siblings of this fragment, not children.
 */
package com.mivaro.tv.ebuy.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

/**
 * 基类Fragment
 */
public class BaseFragment extends Fragment {

	private final String pageType = "fragment";
	private final String className = this.getClass().getSimpleName();

	protected void setScaledTextSize(float size, TextView tv) {
		// size + "" turns 18f into "18.0" for ScreenUtil.scaleWidth, and the result is applied in
		// sp.
		tv.setTextSize(ScreenUtil.scaleWidth(size + ""));
	}

	protected void layoutViewWithPadding(int l, int t, int r, int b, View view) {
		ViewLayoutUtil.setPaddingDp(l, t, r, b, view);
	}

	protected void layoutView(int width, int height, View view) {
		ViewLayoutUtil.setSizeDp(width, height, view);
	}

	protected void setupView(View view) {
		ViewLayoutUtil.focusView(view);
	}

	protected void layoutViewMargins(int l, int r, int t, int b, View view) {
		// Order is left, right, top, bottom, in dp.
		ViewLayoutUtil.setMarginsDp(l, r, t, b, view);
	}

	protected void layoutViewAlign(int l, int t, int r, int b, View view) {
		// Takes left, top, right, bottom and calls ViewLayoutUtil.setMargins, not the dp variant
		// that layoutViewMargins uses.
		ViewLayoutUtil.setMargins(l, t, r, b, view);
	}

	/**
	 * Margins in 1920*1080 design units, argument order left, top, right, bottom.
	 */
	protected void setMargins(int l, int t, int r, int b, View view) {
		LayoutUtil.setMargins(l, t, r, b, view);
	}

	protected void setTextSize(float size, TextView tv) {
		setScaledTextSize(size, tv);
	}

	/**
	 * The support library in use has no nested fragments; fragments that a fragment hosts (pager
	 * pages) are managed by the activity's FragmentManager.
	 */
	public FragmentManager getChildFragmentManager() {
		// Pages added here share the holding manager's back stack and tag namespace, so their tags
		// must not clash with the activity's own fragments; before attach the manager is null.
		return getFragmentManager();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Each callback calls super first and then logs, so the log line comes after the framework
		// has finished that stage.
		super.onActivityCreated(savedInstanceState);
		Logger.warnWithTag(pageType, String.format("onActivityCreated %s", className));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.warnWithTag(pageType, String.format("onCreate %s", className));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.warnWithTag(pageType, String.format("onDestroy %s", className));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.warnWithTag(pageType, String.format("onDestroyView %s", className));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.warnWithTag(pageType, String.format("onDetach %s", className));
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.warnWithTag(pageType, String.format("onPause %s", className));
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.warnWithTag(pageType, String.format("onResume %s", className));
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.warnWithTag(pageType, String.format("onStart %s", className));
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.warnWithTag(pageType, String.format("onStop %s", className));
	}
}
