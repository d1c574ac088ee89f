package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 圆角图片：按圆角矩形裁剪后绘制，圆角半径默认 10（以1920宽为基准）。
 */
public class RoundAngleImageView extends ImageView {

	private float radius;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
		init();
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The radius is fixed at construction and does not change if the view is resized.
		radius = ScreenUtil.toWidthPx(10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw, so it follows the current size.
		clipPath.reset();
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// save and restoreToCount limit the clip to this view's own drawing.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
