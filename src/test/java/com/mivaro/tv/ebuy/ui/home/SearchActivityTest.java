package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.search.SearchListActivity;
import com.mivaro.tv.ebuy.ui.search.SearchSteps;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchActivityTest {

    /** From the home page's search tile: the word in the search box, then "search". */
    private static Activity search(String word) {
        // The search box as the home page's search tile opens it.
        Activity box = SearchSteps.openFromHome(R.id.home_2_search);
        assertEquals(SearchActivity.class, box.getClass());
        ((EditText) box.findViewById(R.id.search_edit)).setText(word);
        box.findViewById(R.id.btn_search).performClick();
        // follow returns the screen the search button started.
        Activity list = TestShop.follow(box);
        assertEquals(SearchListActivity.class, list.getClass());
        return list;
    }

    private static ShopServer.Call searchReport() {
        // behavior.do also receives other message types; only the postsearchwords call is the
        // search report, and it arrives asynchronously.
        TestShop.idleUntil("the search report", () -> TestShop.shop().calls("behavior.do").stream()
                .anyMatch(c -> "postsearchwords".equals(c.param("msgtype"))));
        return TestShop.shop().calls("behavior.do").stream()
                .filter(c -> "postsearchwords".equals(c.param("msgtype"))).findFirst().get();
    }

    @Test
    public void aWordOfTwoGoodsListsBoth() {
        Activity list = search("智能手机");
        GridView grid = SearchSteps.goodsGrid(list);
        // Compared as sets, so the grid's order does not matter.
        assertEquals(new HashSet<String>(Arrays.asList("000000000101000005", "000000000101000006")),
                new HashSet<String>(SearchSteps.codes(grid)));
        String shown = SearchSteps.shown(list);
        assertTrue(shown, shown.contains("远航智能手机32G") && shown.contains("远航智能手机Note"));
        // the search statistics: the word and its two results
        String report = searchReport().body;
        // The report carries the result count as a string, "2".
        assertTrue(report, report.contains("\"searchwords\":\"智能手机\"") && report.contains("\"searchresult\":\"2\""));
    }

    /** A hot goods of the search box opens the goods detail, which shows the goods the stand-in names. */
    @Test
    public void aHotGoodsOpensTheGoodsDetail() {
        Activity box = SearchSteps.openFromHome(R.id.home_2_search);
        GridView hot = (GridView) box.findViewById(R.id.HotSearchGridView);
        TestShop.idleUntil("the hot goods", () -> hot.getChildCount() > 0);
        // Clicks the first hot goods at position 0, as a remote OK on it would.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        GoodDetailPdsActivity detail = DetailScreens.shown((GoodDetailPdsActivity) TestShop.follow(box));
        assertEquals("星河55英寸4K智能电视", DetailScreens.text(detail, R.id.tv_productname));
        assertEquals("￥3999.00", DetailScreens.text(detail, R.id.tv_suningprice));
    }

    /** BACK first closes the associative words, then leaves the search box for the home page. */
    @Test
    public void backClosesTheWordsThenLeavesTheBox() {
        Activity box = SearchSteps.openFromHome(R.id.home_2_search);
        ((EditText) box.findViewById(R.id.search_edit)).setText("note");
        // Typing alone, without a search, opens the words in one popup window of matching goods
        // names.
        TestShop.idleUntil("the associative words", () -> Screens.windows(box).size() == 1
                && Screens.visibleTexts(Screens.windows(box).get(0)).contains("远航智能手机Note"));
        // The first BACK only dismisses the popup; the box stays open.
        TestShop.press(box, KeyEvent.KEYCODE_BACK);
        assertTrue(Screens.windows(box).isEmpty());
        assertFalse(box.isFinishing());
        // The second BACK finishes the box and returns to the home page.
        TestShop.press(box, KeyEvent.KEYCODE_BACK);
        assertTrue(box.isFinishing());
        assertEquals(ActivityHome.class, TestShop.back().getClass());
    }

    /** The hot goods' highlight goes with the focus: none once the search box has it. */
    @Test
    public void theHotGoodsHighlightLeavesWithTheFocus() {
        Activity box = SearchSteps.openFromHome(R.id.home_2_search);
        GridView hot = (GridView) box.findViewById(R.id.HotSearchGridView);
        TestShop.idleUntil("the hot goods focused", () -> hot.getChildCount() > 0 && hot.hasFocus());
        // A gradient is the focused highlight; without focus the selector is a fully transparent
        // colour.
        assertTrue(hot.getSelector().getCurrent() instanceof GradientDrawable);
        box.findViewById(R.id.search_edit).requestFocus();
        assertEquals(0, ((ColorDrawable) hot.getSelector().getCurrent()).getAlpha());
    }

    @Test
    public void aWordOfNoGoodsShowsTheEmptyState() {
        Activity list = search("火箭");
        // The empty-state text quotes the searched word.
        TestShop.idleUntil("the empty state", () -> Screens.visibleTexts(list).contains("这个'火箭'真没有，看点别的吧~"));
        assertEquals(0, ((GridView) list.findViewById(R.id.gv_goods_list)).getAdapter().getCount());
        // The search report is sent with "0" results as well.
        assertTrue(searchReport().body.contains("\"searchresult\":\"0\""));
    }
}
