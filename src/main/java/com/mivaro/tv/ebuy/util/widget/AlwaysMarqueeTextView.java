package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：设为 TruncateAt.MARQUEE 后不论是否获得焦点都一直滚动（按已获焦点处理，失去焦点时不停止）。
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMarqueeRepeatLimit(-1);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// Always reporting focus keeps the TextView marquee running.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Focus loss is not passed on, so the marquee does not stop. Focus gain still reaches
		// TextView.
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing window focus is not passed on either, for the same reason.
		if (hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
		}
	}
}
