package com.mivaro.tv.ebuy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.TestSuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.search.GoodsFilterActivity;
import com.mivaro.tv.ebuy.ui.search.SearchSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopstub.BackgroundRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GoodsListFragmentNewTest {

    @Test
    public void focusAtTheEndLoadsTheNextPage() {
        Activity list = SearchSteps.flatTvs();
        GridView grid = SearchSteps.goodsGrid(list);
        assertEquals(48, grid.getAdapter().getCount());
        // down, row by row, to the last row of the first page
        for (int i = 0; i < 14 && TestShop.shop().calls("getPostResult.do").size() < 2; i++) {
            TestShop.press(list, KeyEvent.KEYCODE_DPAD_DOWN);
            SearchSteps.frames();
        }
        TestShop.idleUntil("the next page's request", () -> TestShop.shop().calls("getPostResult.do").size() == 2);
        assertEquals("1", TestShop.shop().calls("getPostResult.do").get(1).param("cp"));
        TestShop.idleUntil("the second page", () -> grid.getAdapter().getCount() == 49);
        String last = ((Good) grid.getAdapter().getItem(48)).getPartnumber();
        assertEquals("1111", TestShop.shop().catalogue.goods(last).get("category").getAsString());
    }

    @Test
    public void aGoodsClickedOpensItsDetailAndReachesTheStatistics() {
        Activity list = SearchSteps.flatTvs();
        Good first = (Good) SearchSteps.goodsGrid(list).getAdapter().getItem(0);
        TestShop.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(GoodDetailPdsActivity.class.getName(), TestShop.nextStarted(list).getComponent().getClassName());

        BackgroundRoutes.State bg = TestShop.shop().state(BackgroundRoutes.State.class);
        TestShop.idleUntil("the goods click report", () -> !bg.reports("postclickgoods").isEmpty());
        JsonObject click = bg.reports("postclickgoods").get(0);
        assertEquals(first.getGoodId(), click.getAsJsonArray("clicklist").get(0).getAsJsonObject().get("goodsid").getAsString());
        assertEquals(TestSuningTVEBuyApplication.DEVICE_ID, click.getAsJsonObject("general").get("deviceid").getAsString());
    }

    @Test
    public void aBrandAndASizeChosenInTheFilterNarrowTheList() {
        Activity list = SearchSteps.flatTvs();
        SearchSteps.goodsGrid(list);
        // left from the goods onto the orders, up onto "filter", enter
        TestShop.press(list, KeyEvent.KEYCODE_DPAD_LEFT);
        TestShop.press(list, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.goods_filter, list.getWindow().getDecorView().findFocus().getId());
        TestShop.press(list, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toFilter = TestShop.nextStarted(list);
        Activity filter = TestShop.open(toFilter);
        assertEquals(GoodsFilterActivity.class, filter.getClass());
        // the brand wheel: all brands, then the list's brands in turn; down to the fourth
        assertTrue(SearchSteps.shown(filter), SearchSteps.shown(filter).contains("全部品牌, 星河, 云帆, 海岳"));
        for (int i = 0; i < 4; i++) {
            TestShop.press(filter, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // 云帆, two above the chosen 北辰, in the light grey of a row two below, not the code's dark grey
        ListView brands = (ListView) filter.findViewById(R.id.brands_wheel);
        TextView twoAbove = (TextView) brands.getChildAt(2 - brands.getFirstVisiblePosition());
        assertEquals("云帆", twoAbove.getText().toString());
        assertEquals(0xFFEAEAEA, twoAbove.getCurrentTextColor());
        // right onto the size wheel (all sizes, then the list's sizes in turn), down to the sixth, enter
        TestShop.press(filter, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(SearchSteps.shown(filter), SearchSteps.shown(filter).contains("全部尺寸, 42英寸, 32英寸"));
        for (int i = 0; i < 6; i++) {
            TestShop.press(filter, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        TestShop.press(filter, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(filter.isFinishing());
        TestShop.back();

        TestShop.idleUntil("the filtered list", () -> TestShop.shop().calls("getPostResult.do").size() == 2
                && ((GridView) list.findViewById(R.id.gv_goods_list)).getAdapter().getCount() == 2);
        assertEquals("screenSize:55英寸,brand:北辰", TestShop.shop().calls("getPostResult.do").get(1).param("cf"));
        for (String code : SearchSteps.codes((GridView) list.findViewById(R.id.gv_goods_list))) {
            assertEquals("北辰", TestShop.shop().catalogue.goods(code).get("brand").getAsString());
            assertTrue(TestShop.shop().catalogue.goods(code).get("params").toString().contains("55英寸"));
        }
        assertTrue(SearchSteps.shown(list), SearchSteps.shown(list).contains("综合排序+北辰+55英寸"));
    }
}
