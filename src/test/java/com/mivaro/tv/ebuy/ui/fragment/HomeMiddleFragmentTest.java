package com.mivaro.tv.ebuy.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.home.SalesPromotionActivity;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;
import com.mivaro.tv.ebuy.ui.simplepay.Purchase2DCodeActivity;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseUpdateActivity;
import com.mivaro.tv.ebuy.util.CacheFileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import shopstub.CartState;

@RunWith(RobolectricTestRunner.class)
public class HomeMiddleFragmentTest {

    /** The home page, its goods shown and the first tile focused. */
    private static Activity home() {
        Activity home = TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        String name = TestShop.shop().catalogue.goods("000000000101000001").get("name").getAsString();
        TestShop.idleUntil("the home page's goods", () -> Screens.visibleTexts(home).contains(name));
        View decor = home.getWindow().getDecorView();
        TestShop.idleUntil("the first tile's focus", () -> decor.findFocus() != null);
        return home;
    }

    /** A home cache in an older version's shape is not read: the tiles come from the server. */
    @Test
    public void aCacheInAnOlderShapeLoadsTheTilesFromTheServer() {
        CacheFileStore.setHomeCache(RuntimeEnvironment.getApplication(), "{\"picturelist\":\"1\"}");
        home();
    }

    @Test
    public void enterOnAGoodsTileOpensThatGoodsDetail() {
        Activity home = home();
        View decor = home.getWindow().getDecorView();

        // from the big tile: right to the wide tile, down to the goods tile below it, enter
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.home_1_middle_single_product_7, decor.findFocus().getId());
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_CENTER);

        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodDetailPdsActivity.class.getName(), detail.getComponent().getClassName());
        Good good = detail.getParcelableExtra("good");
        assertEquals("000000000101000001", good.getPartnumber());
        assertEquals("0000000000", detail.getStringExtra("shopCode"));
    }

    @Test
    public void enterOnAPromotionTileOpensItsPage() {
        Activity home = home();

        // the wide tile (link type 1) right of the big one
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_CENTER);

        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(SalesPromotionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestShop.shop().url("/ott-web/h5/tv-week.htm"), page.getStringExtra("data"));
    }

    /** The menu key buys the focused tile's goods at once; with nothing set up, the phone's QR code asks for it. */
    @Test
    public void menuOnAGoodsTileStartsQuickBuyOfThatGoods() {
        Activity home = home();
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        TestShop.press(home, KeyEvent.KEYCODE_MENU);

        Intent qr = TestShop.nextStarted(home);
        assertEquals(Purchase2DCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(1, qr.getIntExtra("type", 0));
        JsonObject goods = TestShop.shop().calls("/TVDashGo/confirmGoodsList.do").get(0).jsonBody()
                .getAsJsonArray("cmmInfoList").get(0).getAsJsonObject();
        assertEquals("000000000101000001", goods.get("goodsNumber").getAsString());
        assertEquals("0000000000", goods.get("shopCode").getAsString());
    }

    /** Quick buy of a goods whose price changed (cart.json's priceChanged) shows the set-up code again; 取消 goes back. */
    @Test
    public void menuOnAGoodsWhosePriceChangedShowsTheUpdateScreen() {
        CartSteps.signIn();
        TestShop.shop().state(CartState.class).bindQuickBuy(CartSteps.CUST_NUM, new JsonObject(), "招商银行", "6225880000001234");
        Activity home = home();
        // right past the wide tile and the top-right tile to the rice cooker
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.home_1_right_single_product_9, home.getWindow().getDecorView().findFocus().getId());
        TestShop.press(home, KeyEvent.KEYCODE_MENU);

        Activity update = TestShop.follow(home);
        assertEquals(PurchaseUpdateActivity.class, update.getClass());
        update.findViewById(R.id.purchase_update_cancel).performClick();
        assertTrue(update.isFinishing());
    }

    /** Signed in with an account whose sex is none of F, M and D: the home page shows the default head. */
    @Test
    public void anAccountOfAnotherSexSeesTheHomePage() {
        CartSteps.signIn();
        SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
        ReflectionHelpers.setField(app.getLoginResult(), "sex", "U");
        Activity home = TestShop.open(new Intent(app, ActivityHome.class));
        TestShop.idleUntil("the greeting", () -> Screens.visibleTexts(home).contains("您好\n电视买家"));
    }
}
