/*
 * Shows its layout as a panel half the screen wide on the right edge, and the back key closes it
 * through closeActivity, which subclasses can override.
 */
package com.mivaro.tv.ebuy.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

/**
 * 内容靠右、占半屏宽度的Activity
 *
 */
public abstract class SlideActivity extends BaseActivity {
	private LinearLayout rootLayout;

	protected int getSlideWidth() {
		// For example a width of 1920 gives 960; the cast truncates, so 1281 gives 640.
		return (int)(SuningTVEBuyApplication.getInstance().getScreenWidth() * 0.5);
	}

	protected void closeActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	public void setContentView(int layoutResID) {
		// A new wrapper is created on each call, and the root of the inflated layout gets the
		// slide width and full height.
		rootLayout = new LinearLayout(this);

		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		rootLayout.addView(contentView);
		super.setContentView(rootLayout);
		// The cast holds because addView gave the child default LinearLayout params; inflating
		// with a null parent drops the XML root's own layout attributes.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		layoutParams.width = getSlideWidth();
		layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
		rootLayout.setGravity(Gravity.RIGHT);

		contentView.setLayoutParams(layoutParams);
	}
}
