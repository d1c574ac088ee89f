package com.mivaro.tv.ebuy.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 浮层页面的进出场动画：从右侧滑入；滑出后关闭页面。
 */
public class PageAnimUtil {

	private static final long DURATION = 300;

	public static void animateIn(View rootView, Activity activity) {
		if (rootView == null) {
			return;
		}
		// Starts one own width to the right and slides to its place.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(DURATION);
		rootView.startAnimation(anim);
	}

	/**
	 * 向右滑出，动画结束时 finish 页面
	 */
	public static void animateOut(View rootView, final Activity activity) {
		// Without a view the page still closes, just without the slide.
		if (rootView == null) {
			activity.finish();
			return;
		}
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(DURATION);
		// Keeps the view off screen after the slide, so it does not flash back before finish takes
		// effect.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activity.finish();
				// 0, 0 turns off the system exit transition, since the slide has already played.
				activity.overridePendingTransition(0, 0);
			}
		});
		rootView.startAnimation(anim);
	}
}
