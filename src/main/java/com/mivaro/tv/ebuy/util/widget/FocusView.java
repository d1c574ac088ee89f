/*
 * RelativeLayout that takes its background from the first attribute of the FocusView styleable
 * when one is given, and is made clickable and focusable, including in touch mode. It registers
 * itself as its own focus listener, but the handler is empty, so focus changes do nothing beyond
 * the default view behaviour.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.Styleable;

/**
 *  显现焦点板
 */

public class FocusView extends RelativeLayout implements View.OnFocusChangeListener{
    private Drawable focusDrawable;
	
	public FocusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FocusView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.FocusView, defStyle, 0);
        focusDrawable = a.getDrawable(0);
        a.recycle();
        if(focusDrawable!=null){
        	setBackgroundDrawable(focusDrawable);
        }
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// A layout normally skips onDraw; this keeps it running.
		setWillNotDraw(false);
		setOnFocusChangeListener(this);

	    setDrawingCacheEnabled(true);
	    setClipChildren(false);
	    setClipToPadding(false);
	}
	
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }



}
