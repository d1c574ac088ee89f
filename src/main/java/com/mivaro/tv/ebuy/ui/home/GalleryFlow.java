package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流式的图片画廊：中间的图片正对着看，两边的图片按离中心的距离向内转并缩小（买家秀图片）。
 */
public class GalleryFlow extends Gallery {
	private static final int MAX_ROTATION = 50;

	private final Camera camera = new Camera();

	public GalleryFlow(Context context) {
		super(context);
		// Without this, Gallery never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * This is the center of the content area, excluding padding.
	 */
	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getCenterOfCoverflow();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		int rotation = 0;
		if (childWidth > 0 && childCenter != center) {
			// One child width from the center gives 50 degrees and half a width gives 25. The
			// result is clamped to plus or minus 50.
			rotation = (int) ((float) (center - childCenter) / childWidth * MAX_ROTATION);
			if (Math.abs(rotation) > MAX_ROTATION) {
				rotation = rotation < 0 ? -MAX_ROTATION : MAX_ROTATION;
			}
		}
		transformImage(child, t, rotation);
		// Returning true makes Gallery apply t to the child.
		return true;
	}

	private void transformImage(View child, Transformation t, int rotation) {
		// save and restore keep camera state from building up from one child to the next.
		camera.save();
		Matrix matrix = t.getMatrix();
		int height = child.getHeight();
		int width = child.getWidth();
		// 越偏离中心推得越远
		camera.translate(0f, 0f, Math.abs(rotation) * 1.5f);
		camera.rotateY(rotation);
		camera.getMatrix(matrix);
		// The pre- and post-translate make the rotation turn about the child's center, not its
		// top-left corner.
		matrix.preTranslate(-(width / 2f), -(height / 2f));
		matrix.postTranslate(width / 2f, height / 2f);
		camera.restore();
	}
}
