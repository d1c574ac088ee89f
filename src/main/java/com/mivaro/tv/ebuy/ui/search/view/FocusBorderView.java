package com.mivaro.tv.ebuy.ui.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 焦点框：加在页面根布局里（背景即框的图片），移到获得焦点的控件上并按给定倍数放大罩住它。
 * moveTo/focusOn 动画移过去，moveToView 直接跳过去；移动后框显示出来。
 */
public class FocusBorderView extends View {

	private static final long DURATION = 150;

	private ValueAnimator animator;

	public FocusBorderView(Context context) {
		super(context);
	}

	public FocusBorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 动画移到 target 上，宽高分别是 target 的 scaleX、scaleY 倍，中心对齐
	 */
	public void moveTo(View target, float scaleX, float scaleY) {
		move(target, scaleX, scaleY, true);
	}

	public void focusOn(View target, float scaleX, float scaleY) {
		move(target, scaleX, scaleY, true);
	}

	/**
	 * 不做动画，直接放到 target 上
	 */
	public void moveToView(View target, float scaleX, float scaleY) {
		move(target, scaleX, scaleY, false);
	}

	public void setShow(boolean show) {
		setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setBorderVisible(boolean visible) {
		setShow(visible);
	}

	private void move(View target, float scaleX, float scaleY, boolean animate) {
		// Positions are measured against the parent, so without a View parent nothing moves and
		// nothing is shown.
		if (target == null || !(getParent() instanceof View)) {
			return;
		}
		final int[] to = targetBounds(target, scaleX, scaleY);
		// cancel() also fires onAnimationEnd of the old run, which snaps to its target. The new
		// run then starts from there.
		if (animator != null) {
			animator.cancel();
		}
		setVisibility(View.VISIBLE);
		// The parent must hand out MarginLayoutParams: the frame is placed by its left and top
		// margins.
		final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// A width or height of 0 or below (nothing set yet, MATCH_PARENT or WRAP_CONTENT) cannot
		// be interpolated, so the frame jumps.
		if (!animate || params.width <= 0 || params.height <= 0) {
			apply(params, to[0], to[1], to[2], to[3]);
			return;
		}
		// Start values are copied now; the update listener rewrites params on every frame.
		final int[] from = { params.leftMargin, params.topMargin, params.width, params.height };
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				apply(params, step(from[0], to[0], f), step(from[1], to[1], f), step(from[2], to[2], f),
						step(from[3], to[3], f));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Also runs on cancel, so an interrupted move still lands exactly on its target.
				apply(params, to[0], to[1], to[2], to[3]);
			}
		});
		animator.start();
	}

	/**
	 * left, top, width, height of the border in its parent's coordinates
	 */
	private int[] targetBounds(View target, float scaleX, float scaleY) {
		int[] targetLocation = new int[2];
		int[] parentLocation = new int[2];
		target.getLocationInWindow(targetLocation);
		((View) getParent()).getLocationInWindow(parentLocation);
		int width = Math.round(target.getWidth() * scaleX);
		int height = Math.round(target.getHeight() * scaleY);
		// Centred growth: a 200px-wide target at x=100 with scaleX 1.1 gives width 220 and left
		// 100-10=90.
		int left = targetLocation[0] - parentLocation[0] - (width - target.getWidth()) / 2;
		int top = targetLocation[1] - parentLocation[1] - (height - target.getHeight()) / 2;
		return new int[] { left, top, width, height };
	}

	private static int step(int from, int to, float fraction) {
		// For example, from 100 to 200 at fraction 0.25 gives 125.
		return from + Math.round((to - from) * fraction);
	}

	private void apply(ViewGroup.MarginLayoutParams params, int left, int top, int width, int height) {
		params.leftMargin = left;
		params.topMargin = top;
		params.width = width;
		params.height = height;
		setLayoutParams(params);
		if (isInLayout()) {
			// Moved while the page lays out (a list handing the focus to a row in its layout): the
			// parent may still lay this frame out at its old size in this pass, so ask again.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}
}
