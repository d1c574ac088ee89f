package com.mivaro.tv.ebuy.util.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The ticket and order pagers page with the remote's left and right keys and report the new page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TVViewPagerTest {

    @Test
    public void dpadRightOnTheFocusedPagerTurnsToTheNextPageAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TVViewPager pager = new TVViewPager(activity);
        final List<View> pages = new ArrayList<View>();
        // Three pages, so the pager can move right from 0 and come back left.
        for (int i = 0; i < 3; i++) {
            pages.add(new View(activity));
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is added to the container and returned as its own key, to match
                // isViewFromObject.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        final List<Integer> selected = new ArrayList<Integer>();
        // TVViewPager has its own listener interface; only selections are recorded here.
        pager.setOnPageChangeListener(new TVViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Without focusability requestFocus would fail and the key would not reach the pager.
        pager.setFocusable(true);
        pager.setFocusableInTouchMode(true);
        activity.setContentView(pager);
        // Pages are instantiated on the idle looper, before the focus is asked for.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        pager.requestFocus();

        // Sent through the activity, as a remote's key, so it reaches the pager through focus.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The idle lets the page change settle before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getCurrentItem());
        // Several selections may be recorded; the last one must be the new page.
        assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }
}
