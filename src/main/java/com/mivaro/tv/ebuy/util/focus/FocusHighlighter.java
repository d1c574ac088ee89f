/*
 * Draws a focus frame by adding a tagged RelativeLayout overlay to a container, positioned and
 * sized around the focused view's on-screen rectangle. As a focus listener, it shows the frame
 * when focus is gained and removes it when focus is lost. This lets one listener be shared by many
 * views that use the same container. Only one overlay tagged "focusView" is kept per container,
 * because showFocus reuses and re-adds any existing one.
 */
package com.mivaro.tv.ebuy.util.focus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;

public class FocusHighlighter implements View.OnFocusChangeListener {

    private ViewGroup focusContainer;

    public FocusHighlighter(ViewGroup container) {
        focusContainer = container;
    }

    /**
     * The view's screen coordinates are used directly as margins, so the frame lines up only when
     * the container starts at the screen's top-left corner. resId is applied only when the overlay
     * is first created; a reused overlay keeps its old background.
     */
    public static void showFocus(View focusView, ViewGroup container, int resId) {
        if (focusView == null || container == null) {
            return;
        }
        int[] location = new int[2];
        focusView.getLocationOnScreen(location);

        int x = location[0], y = location[1];
        int width = focusView.getWidth(), height = focusView.getHeight();

        // A previous overlay is looked up by its tag and removed here, then re-added below with
        // new layout params.
        RelativeLayout focusLayout = (RelativeLayout) container.findViewWithTag("focusView");

        focusView.setDrawingCacheEnabled(true);
        if (focusLayout == null) {
            focusLayout = new RelativeLayout(focusView.getContext());
            focusLayout.setBackgroundResource(resId);

            ImageView image = new ImageView(focusView.getContext());
            // Snapshot of the view from its drawing cache, kept in an invisible ImageView inside
            // the overlay.
            image.setImageBitmap(focusView.getDrawingCache());
            image.setVisibility(View.INVISIBLE);

            focusLayout.setTag("focusView");
            focusLayout.addView(image);
        } else {
            container.removeView(focusLayout);
        }

        // The overlay's padding becomes the frame width around the view. For example, a view at
        // (100, 200) sized 300x150 with 10 px padding on every side gives an overlay at (90, 190)
        // sized 320x170.
        int finalX = x - focusLayout.getPaddingLeft();
        int finalY = y - focusLayout.getPaddingTop();

        int finalWidth = width + focusLayout.getPaddingLeft() + focusLayout.getPaddingRight();
        int finalHeight = height + focusLayout.getPaddingTop() + focusLayout.getPaddingBottom();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
        layoutParams.leftMargin = finalX;
        layoutParams.topMargin = finalY;
        focusLayout.setLayoutParams(layoutParams);
        container.addView(focusLayout);
    }

    public static void hideFocus(ViewGroup container) {
        if (container == null) {
            return;
        }
        View focusView = container.findViewWithTag("focusView");
        if (focusView != null) {
            container.removeView(focusView);
        }
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus) {
            // Posted: the first focus comes as the window leaves touch mode, before the view is laid out.
            v.post(new Runnable() {
                @Override
                public void run() {
                    // Focus may have moved on before the posted runnable runs, so the frame is
                    // drawn only if this view still has focus.
                    if (v.hasFocus()) {
                        showFocus(v, focusContainer, R.drawable.blue_common);
                    }
                }
            });
        } else {
            hideFocus(focusContainer);
        }
    }
}
