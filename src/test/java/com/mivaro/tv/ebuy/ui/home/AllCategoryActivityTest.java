package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllCategoryActivityTest {

    static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static TextView textView(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        TestShop.idleUntil("key", () -> true);
    }

    @Test
    public void thirdLevelCategoryShowsItsGoods() {
        Activity categories = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        final View root = categories.getWindow().getDecorView();
        TestShop.idleUntil("first", () -> textView(root, "家用电器") != null);
        key(categories, KeyEvent.KEYCODE_DPAD_DOWN);
        TestShop.idleUntil("third", () -> textView(root, "平板电视") != null);
        textView(root, "平板电视").performClick();
        Activity list = TestShop.follow(categories);
        assertEquals(SearchListActivity.class, list.getClass());
        final View listRoot = list.getWindow().getDecorView();
        final int[] fc = {0};
        listRoot.getViewTreeObserver().addOnGlobalFocusChangeListener((o, nw) -> { if (fc[0]++ < 30) System.out.println("FOCUSCHG " + o + " -> " + nw); });
        final Thread main = Thread.currentThread();
        Thread w = new Thread(() -> { for (int k = 0; k < 1; k++) { try { Thread.sleep(20000); } catch (InterruptedException e) { }
            System.out.println("WATCH calls " + TestShop.shop().calls().size() + " t " + android.os.SystemClock.uptimeMillis());
            for (StackTraceElement el : main.getStackTrace()) System.out.println("WATCH   " + el); } System.exit(3); });
        w.setDaemon(true); w.start();
        try {
        TestShop.idleUntil("the goods", () -> texts(listRoot).contains("星河42英寸平板电视"));
        } finally {
        System.out.println("LIST " + texts(listRoot));
        for (Object c : TestShop.shop().calls()) System.out.println("CALL " + c);
        }
    }
}
