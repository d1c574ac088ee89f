/*
 * ImageView that draws just as ImageView does; onDraw calls getDrawable after super.onDraw and
 * ignores the result, so it adds nothing.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MeteorImageView extends ImageView {
	
	public MeteorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MeteorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getDrawable();
	}
}
