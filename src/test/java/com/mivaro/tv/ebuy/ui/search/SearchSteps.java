package com.mivaro.tv.ebuy.ui.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** What the category, search and goods-list tests do, as a user with a remote would. */
public final class SearchSteps {

    private SearchSteps() {
    }

    /**
     * The home page, and the screen that a tile of its second page opens: right with the remote
     * until the second page shows, the tile focused, enter.
     */
    public static Activity openFromHome(int tile) {
        // IndexActivity starts the home page, which is the screen followed here.
        Activity home = TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        String name = TestShop.shop().catalogue.goods("000000000101000001").get("name").getAsString();
        // Waits for a catalogue goods name, so the page has loaded before any key is pressed.
        TestShop.idleUntil("the home page's goods", () -> Screens.visibleTexts(home).contains(name));
        // At most 8 presses. If the tile never shows, the requestFocus below returns false and the
        // assert fails.
        for (int i = 0; i < 8 && !home.findViewById(tile).isShown(); i++) {
            TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            // A focus move may lay the page out again, and isShown reflects that only after the
            // frames run.
            frames();
        }
        assertTrue(home.findViewById(tile).requestFocus());
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        return TestShop.follow(home);
    }

    /** The goods list of the flat TVs (49 goods), opened as the third-level category opens it. */
    public static Activity flatTvs() {
        Intent intent = new Intent().setClassName("com.mivaro.tv.ebuy", SearchListActivity.class.getName());
        intent.putExtra("categoryName", "平板电视");
        intent.putExtra("categoryCi", "1111");
        // An empty categoryCf is passed as it stands.
        intent.putExtra("categoryCf", "");
        return TestShop.open(intent);
    }

    /** The grid of a goods list, once it holds goods. */
    public static GridView goodsGrid(Activity list) {
        GridView grid = (GridView) list.findViewById(R.id.gv_goods_list);
        // An empty list never passes this wait.
        TestShop.idleUntil("the goods", () -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** The goods the grid holds, by code. */
    public static List<String> codes(GridView grid) {
        List<String> codes = new ArrayList<String>();
        // Every item of the adapter is cast to Good.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            codes.add(((Good) grid.getAdapter().getItem(i)).getPartnumber());
        }
        return codes;
    }

    /** The texts on the screen, goods names without the breaks their view puts in. */
    public static String shown(Activity screen) {
        frames();
        // The goods view puts zero-width spaces (U+200B) into names. Removing them lets contains()
        // match whole names.
        return Screens.visibleTexts(screen).toString().replace("\u200b", "");
    }

    /** Lets the screens draw a few frames (a key's focus move may lay them out again). */
    public static void frames() {
        // Runs the main looper's tasks due within 100 ms of the scheduler's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String focusedText(Activity screen) {
        View focus = screen.getWindow().getDecorView().findFocus();
        // A focus outside any TextView gives its String.valueOf, and "null" when nothing has
        // focus.
        return focus instanceof TextView ? ((TextView) focus).getText().toString() : String.valueOf(focus);
    }
}
