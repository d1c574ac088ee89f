package com.mivaro.tv.ebuy.ui.search.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The coupon and goods screens put the focus frame over the focused cell, enlarged and centred on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FocusBorderViewTest {

    @Test
    public void moveToViewCoversTheTargetScaledAboutItsCentreAndShowsTheFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View cell = new View(activity);
        FrameLayout.LayoutParams cellParams = new FrameLayout.LayoutParams(200, 100);
        cellParams.leftMargin = 100;
        cellParams.topMargin = 50;
        root.addView(cell, cellParams);
        FocusBorderView border = new FocusBorderView(activity);
        // Starts invisible, so the check below proves that moveToView shows the frame.
        border.setVisibility(View.INVISIBLE);
        root.addView(border);
        activity.setContentView(root);
        // Lays out the views, so the cell has its size and position before the move.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The cell is 200x100 at (100,50). Scaling by 1.1 and 1.2 gives 220x120 about the centre
        // (200,100), so left = 200-110 = 90 and top = 100-60 = 40.
        border.moveToView(cell, 1.1f, 1.2f);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) border.getLayoutParams();
        assertEquals(View.VISIBLE, border.getVisibility());
        assertEquals(220, params.width);
        assertEquals(120, params.height);
        assertEquals(90, params.leftMargin);
        assertEquals(40, params.topMargin);
    }
}
