package com.mivaro.tv.ebuy.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;
import com.mivaro.tv.ebuy.ui.simplepay.Purchase2DCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMiddleFragmentTest {

    /** The home page with the focus on its first goods tile (the TV). */
    private static Activity homeOnTheFirstGoodsTile() {
        Activity home = TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        String name = TestShop.shop().catalogue.goods("000000000101000001").get("name").getAsString();
        TestShop.idleUntil("the home page's goods", () -> Screens.visibleTexts(home).contains(name));
        View decor = home.getWindow().getDecorView();
        TestShop.idleUntil("the first tile's focus", () -> decor.findFocus() != null);

        // from the big tile: right to the wide tile, down to the goods tile below it
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.home_1_middle_single_product_7, decor.findFocus().getId());
        return home;
    }

    @Test
    public void enterOnAGoodsTileOpensThatGoodsDetail() {
        Activity home = homeOnTheFirstGoodsTile();
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_CENTER);

        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodDetailPdsActivity.class.getName(), detail.getComponent().getClassName());
        Good good = detail.getParcelableExtra("good");
        assertEquals("000000000101000001", good.getPartnumber());
        assertEquals("0000000000", detail.getStringExtra("shopCode"));
    }

    /** The menu key buys the focused tile's goods at once; with nothing set up, the phone's QR code asks for it. */
    @Test
    public void menuOnAGoodsTileStartsQuickBuyOfThatGoods() {
        Activity home = homeOnTheFirstGoodsTile();
        TestShop.press(home, KeyEvent.KEYCODE_MENU);

        Intent qr = TestShop.nextStarted(home);
        assertEquals(Purchase2DCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(1, qr.getIntExtra("type", 0));
        JsonObject goods = TestShop.shop().calls("/TVDashGo/confirmGoodsList.do").get(0).jsonBody()
                .getAsJsonArray("cmmInfoList").get(0).getAsJsonObject();
        assertEquals("000000000101000001", goods.get("goodsNumber").getAsString());
        assertEquals("0000000000", goods.get("shopCode").getAsString());
    }
}
