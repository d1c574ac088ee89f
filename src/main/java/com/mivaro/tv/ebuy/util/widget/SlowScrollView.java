/*
 * ScrollView that moves a fixed sixth of the screen height per D-pad UP or DOWN press and reports
 * top, middle and bottom positions to a listener. The listener is the Context itself, so each
 * constructor throws ClassCastException unless the hosting Context implements
 * ScrollPositionListener. Position reports begin only after the first UP or DOWN press clears
 * idle.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ScrollView;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

public class SlowScrollView extends ScrollView {

	public interface ScrollPositionListener {
		public void onScrollToTop();

		public void onScrollToMiddle();

		public void onScrollToBottom();
	}

	private ScrollPositionListener listener;

	public SlowScrollView(Context context) {
		super(context);
		listener = (ScrollPositionListener) context;
	}

	public SlowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = (ScrollPositionListener) context;
	}

	public SlowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		listener = (ScrollPositionListener) context;
	}

	private int initialScrollY;
	private boolean firstScroll = true;
	private boolean idle = true;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				idle = false;
				int screenHeight = SuningTVEBuyApplication.getInstance().getScreenHeight();
				// On a 1080-pixel-high screen, each press jumps 180 pixels with no smooth
				// animation.
				scrollBy(0, -screenHeight / 6);
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				idle = false;
				int screenHeight = SuningTVEBuyApplication.getInstance().getScreenHeight();
				scrollBy(0, screenHeight / 6);
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);

		if (idle) {
			return;
		}

		if (firstScroll) {
			// The offset seen on the first scroll change after a key press; it widens the middle
			// band checked below.
			initialScrollY = scrollY;
			firstScroll = false;
		}

		if (listener == null) {
			return;
		}

		if (getHeight() + scrollY >= computeVerticalScrollRange()) {
			// it has scrolled to the bottom
			listener.onScrollToBottom();
		} else if (scrollY == 0) {
			// it has scroll to top
			listener.onScrollToTop();
		} else {
			// it has scrolled around the middle
			if (computeVerticalScrollRange() / 2 <= getHeight() / 2 + scrollY + this.initialScrollY
					&& computeVerticalScrollRange() / 2 >= scrollY + getHeight() / 2 - this.initialScrollY) {
				// Fires when the content midpoint lies within initialScrollY of the viewport
				// midpoint; with range 3000, height 1000 and initialScrollY 0, it fires only at
				// scrollY 1000.
				listener.onScrollToMiddle();
			}
		}
	}
}
