/*
 * Button that draws the bg_board_focused drawable over its own content whenever it has focus. The
 * two-argument constructor, used when inflating from XML, loads that drawable and also makes the
 * button clickable and focusable in touch mode.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.mivaro.tv.ebuy.R;

/**
 * 按钮获取焦点，焦点板出现
 */
public class FocusButton extends Button{
	private Rect clipRect = new Rect();
	private Drawable focusDrawable;
	
	public FocusButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FocusButton(Context context, AttributeSet attrs) { 
		super(context, attrs);
		focusDrawable = getResources().getDrawable(R.drawable.bg_board_focused);

		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(hasFocus()){
			// The clip bounds are the area being redrawn, so the board fills that area rather than
			// the full view bounds.
			canvas.getClipBounds(clipRect);
			focusDrawable.setBounds(clipRect);
			focusDrawable.draw(canvas);
		}
	}
}
