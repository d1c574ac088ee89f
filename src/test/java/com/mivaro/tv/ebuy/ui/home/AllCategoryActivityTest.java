package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.GridView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;
import com.mivaro.tv.ebuy.ui.search.SearchSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AllCategoryActivityTest {

    @Test
    public void aThirdLevelCategoryListsItsGoods() {
        // The category screen is opened from its home page tile.
        Activity categories = SearchSteps.openFromHome(R.id.home_2_all_types);
        assertEquals(AllCategoryActivity.class, categories.getClass());
        // the first level takes the focus, and its first entry's second and third levels show
        TestShop.idleUntil("the third level", () -> Screens.visibleTexts(categories).contains("平板电视"));
        // right onto the second level, right onto the third, enter
        TestShop.press(categories, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Frames are run between presses so the focus moves and the next level fills.
        SearchSteps.frames();
        TestShop.press(categories, KeyEvent.KEYCODE_DPAD_RIGHT);
        SearchSteps.frames();
        assertEquals("平板电视", SearchSteps.focusedText(categories));
        TestShop.press(categories, KeyEvent.KEYCODE_DPAD_CENTER);

        Activity list = TestShop.follow(categories);
        assertEquals(SearchListActivity.class, list.getClass());
        GridView grid = SearchSteps.goodsGrid(list);
        // a page of 48 of the category's 49 goods, each of them in it
        assertEquals(48, grid.getAdapter().getCount());
        for (String code : SearchSteps.codes(grid)) {
            // Every listed goods must belong to category 1111.
            assertEquals("1111", TestShop.shop().catalogue.goods(code).get("category").getAsString());
        }
        String shown = SearchSteps.shown(list);
        String first = TestShop.shop().catalogue.goods(SearchSteps.codes(grid).get(0)).get("name").getAsString();
        assertTrue(shown, shown.contains("平板电视") && shown.contains(first));
    }
}
