/*
 * A WebView that passes only D-pad left key events to the normal WebView key handling and reports
 * every other key as unhandled. It also requests a redraw each time it is measured.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

public class TouchWebView extends WebView {

    public TouchWebView(final Context context) {
        super(context);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return super.dispatchKeyEvent(event);
        } else {
            // Skipping super here means the page never receives these keys, and returning false
            // marks the event as not consumed.
            return false;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Queues a redraw before the standard measurement on every measure pass.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
