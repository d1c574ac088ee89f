/*
 * Serves as the common parent for screens. onCreate gets the application singleton, resets the
 * resource configuration to defaults, registers a receiver for the finish broadcast and adds the
 * activity to ActivityTracker. onDestroy undoes the registration and tracking and cancels pending
 * image loads for this activity. Each lifecycle callback logs its stage with the concrete class
 * name. Pause, resume and stop also report to StatisticsProcessor, and pause and resume report to
 * MiStatInterface and MobclickAgent when isBiz50004() is true. The layout helpers forward to
 * ViewLayoutUtil or LayoutUtil, and several pairs do the same thing under different names.
 */
package com.mivaro.tv.ebuy.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.util.ActivityTracker;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.volley.ImageCacheManager2;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Set in onCreate from the application singleton and null before that, so getDataManager
	 * called earlier throws NullPointerException.
	 */
	protected SuningTVEBuyApplication app;
	/**
	 * Alias of this, set in onCreate, which lets inner classes of subclasses reach the activity.
	 */
	protected Activity activity;

	static {
		try {
			// Loaded once during class initialisation, before any instance is created.
			System.loadLibrary("util");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final String pageType = "activity";
	/**
	 * getClass() is evaluated per instance, so a subclass named X logs lines such as "onCreate X".
	 */
	private final String className = this.getClass().getSimpleName();

	protected void setScaledTextSize(float size, TextView tv) {
		// ScreenUtil.scaleWidth takes a string, so 24f is passed as "24.0"; setTextSize applies
		// the returned value in sp.
		tv.setTextSize(ScreenUtil.scaleWidth("" + size));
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

	/**
	 * Each id is the view that receives focus when the D-pad moves in that direction.
	 */
	protected void setNextFocusIds(View view, int focusUpId, int focusDownId, int focusLeftId, int focusRightId) {
		view.setNextFocusUpId(focusUpId);
		view.setNextFocusDownId(focusDownId);
		view.setNextFocusLeftId(focusLeftId);
		view.setNextFocusRightId(focusRightId);
	}

	/**
	 * Argument order is left, right, top, bottom, unlike setMargins, and the values go to the
	 * dp-based ViewLayoutUtil.setMarginsDp in that order.
	 */
	protected void layoutViewMargins(int l, int r, int t, int b, View view) {
		ViewLayoutUtil.setMarginsDp(l, r, t, b, view);
	}

	/**
	 * Layout helpers in 1920*1080 design units, argument order left, top, right, bottom;
	 * Integer.MIN_VALUE leaves a side unchanged.
	 */
	protected void setMargins(int l, int t, int r, int b, View view) {
		LayoutUtil.setMargins(l, t, r, b, view);
	}

	protected void setViewMargins(int l, int t, int r, int b, View view) {
		// Identical to setMargins; both forward to LayoutUtil.setMargins.
		LayoutUtil.setMargins(l, t, r, b, view);
	}

	/** 外边距，参数顺序 left, right, top, bottom（同 ViewLayoutUtil.setMarginsDp） */
	protected void setMargin(int l, int r, int t, int b, View view) {
		ViewLayoutUtil.setMarginsDp(l, r, t, b, view);
	}

	protected void setPadding(int l, int t, int r, int b, View view) {
		LayoutUtil.setPadding(l, t, r, b, view);
	}

	protected void setViewPadding(int l, int t, int r, int b, View view) {
		// Identical to setPadding.
		LayoutUtil.setPadding(l, t, r, b, view);
	}

	protected void setTextSize(float size, TextView tv) {
		setScaledTextSize(size, tv);
	}

	protected void scaleTextSize(int size, TextView tv) {
		// The int size widens to float, so this behaves exactly like setTextSize.
		setScaledTextSize(size, tv);
	}

	/**
	 * get root view, its background is cleared on destroy
	 */
	public View getRootView() {
		// Returns null here, so clearBackground in onDestroy does nothing unless a subclass
		// returns its root view.
		return null;
	}

	/**
	 * Drops the background drawable and, for a ViewGroup, detaches every child so the destroyed
	 * tree no longer holds them; null is ignored.
	 */
	private void clearBackground(View v) {
		if (null != v) {
			v.setBackgroundDrawable(null);
			if (v instanceof ViewGroup) {
				((ViewGroup) v).removeAllViews();
			}
		}
	}

	public ApiService getDataManager() {
		// Needs app, which onCreate sets.
		return app.getDataManager();
	}

	@Override
	protected void finalize() throws Throwable {
		// Logged when the garbage collector finalizes the instance; compare it with the onDestroy
		// line to see whether the activity was collected.
		Logger.warnWithTag(pageType, String.format("finalize %s", className));
		super.finalize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.warnWithTag(pageType, String.format("onCreate %s", className));
		app = SuningTVEBuyApplication.getInstance();
		activity = this;

		// 将资源配置重置为默认值
		Resources res = getResources();
		// A fresh Configuration after setToDefaults drops device settings such as font scale, so
		// text size follows only ScreenUtil scaling.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());

		// 监听结束页面广播的 Receiver
		final IntentFilter filter = new IntentFilter();
		// Broadcasting this action finishes every BaseActivity that has been created and not yet
		// destroyed.
		filter.addAction("com.mivaro.tv.ebuy.intent.action.FINISH");
		// Paired with unregisterReceiver in onDestroy; without that call the system reports a
		// leaked receiver.
		this.registerReceiver(finishReceiver, filter);

		// 将Activity加入到ActivityTracker中进行跟踪
		ActivityTracker.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearBackground(this.getRootView());
		this.unregisterReceiver(finishReceiver);
		Logger.warnWithTag(pageType, String.format("onDestroy %s", className));

		// Cancels pending image loads tied to this activity.
		ImageCacheManager2.cancelAll(this);
		ActivityTracker.getInstance().unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.warnWithTag(pageType, String.format("onNewIntent %s", className));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// recordPageEnd here balances recordPageStart in onResume, and both run only when
		// isBiz50004() is true.
		if (SuningTVEBuyApplication.getInstance().isBiz50004()) {
			MiStatInterface.recordPageEnd();
			MobclickAgent.onPause(this);
		}
		Logger.warnWithTag(pageType, String.format("onPause %s", className));
		// StatisticsProcessor is notified on resume, pause and stop whatever isBiz50004() returns.
		StatisticsProcessor.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.warnWithTag(pageType, String.format("onRestart %s", className));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SuningTVEBuyApplication.getInstance().isBiz50004()) {
			// The page is reported under the concrete class's simple name.
			MiStatInterface.recordPageStart(this, className);
			MobclickAgent.onResume(this);
		}
		Logger.warnWithTag(pageType, String.format("onResume %s", className));
		StatisticsProcessor.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.warnWithTag(pageType, String.format("onStart %s", className));

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.warnWithTag(pageType, String.format("onStop %s", className));
		StatisticsProcessor.onStop(this);
	}

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.mivaro.tv.ebuy.intent.action.FINISH")) {
				// Every live activity receives the broadcast, so when isBiz50169() is true
				// AppUtils2.logout runs once per activity before each one finishes.
				if (SuningTVEBuyApplication.getInstance().isBiz50169()) {
					AppUtils2.logout();
				}
				finish();
			}
		}
	};
}
