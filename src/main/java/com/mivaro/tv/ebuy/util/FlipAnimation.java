package com.mivaro.tv.ebuy.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕水平中轴翻转一圈半的翻页动画：前半程转到 90 度时通知监听器换内容，后半程从 -90 度转回正面。
 */
public class FlipAnimation extends Animation {

	/**
	 * 翻到一半（控件侧立、看不见内容）时回调，用来换上新内容
	 */
	public interface OnFlipListener {
		void onFlipHalf();
	}

	private final float centerX;
	private final float centerY;
	/** true: 向下翻；false：向上翻 */
	private final boolean down;
	private Camera camera;
	private OnFlipListener flipListener;
	/**
	 * Reset in initialize, so a reused animation notifies once per run.
	 */
	private boolean halfNotified;

	public FlipAnimation(float centerX, float centerY, boolean down) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.down = down;
	}

	public void setFlipListener(OnFlipListener listener) {
		this.flipListener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
		halfNotified = false;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees;
		if (interpolatedTime < 0.5f) {
			// For example, t=0.25 gives 45, t=0.5 gives -90, t=0.75 gives -45 and t=1 gives 0.
			degrees = 180f * interpolatedTime;
		} else {
			// Fires once, on the first frame at or past half time. With skipped frames this can be
			// a little after 90 degrees.
			if (!halfNotified) {
				halfNotified = true;
				if (flipListener != null) {
					flipListener.onFlipHalf();
				}
			}
			degrees = 180f * interpolatedTime - 180f;
		}
		if (!down) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the pivot to (centerX, centerY) instead of the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
