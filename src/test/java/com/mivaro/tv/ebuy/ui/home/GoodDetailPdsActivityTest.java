package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.GroupGoodParamInfo;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;
import com.mivaro.tv.ebuy.util.widget.ScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailPdsActivityTest {

    @Test
    public void aGoodsOpenedFromTheHomePageShowsItsNamePriceSpecsAndTheLocatedCity() {
        JsonObject goods = TestShop.shop().catalogue.goods("000000000101000001");
        JsonObject variant = goods.getAsJsonArray("variants").get(0).getAsJsonObject();
        // the device's fix (the location stand-in's setting), near Suzhou: the start looks its city up
        System.setProperty("location", "31.32,120.62");
        Activity home;
        try {
            home = TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        } finally {
            System.clearProperty("location");
        }
        TestShop.idleUntil("the home page's goods and the located city",
                () -> Screens.visibleTexts(home).contains(goods.get("name").getAsString())
                        && PreferenceStore.getInstance().getCityName().equals("苏州市"));
        TestShop.idleUntil("the first tile's focus", () -> home.getWindow().getDecorView().findFocus() != null);

        // the keys of the README's start command: to the goods tile below the wide tile, enter
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        GoodDetailPdsActivity detail = DetailScreens.shown((GoodDetailPdsActivity) TestShop.follow(home));

        assertEquals(goods.get("name").getAsString(), DetailScreens.text(detail, R.id.tv_productname));
        assertEquals("￥" + goods.get("price").getAsString(), DetailScreens.text(detail, R.id.tv_suningprice));
        assertEquals("1件," + variant.get("version").getAsString() + "," + variant.get("color").getAsString(),
                DetailScreens.text(detail, R.id.has_selected_content));
        assertEquals("苏州市", DetailScreens.text(detail, R.id.tv_city));
        BaseAdapter params = ((ScrollListView) detail.findViewById(R.id.listview_paramter)).getAdapter();
        TestShop.idleUntil("the parameters", () -> params.getCount() > 0);
        JsonObject lastParam = goods.getAsJsonArray("params").get(goods.getAsJsonArray("params").size() - 1)
                .getAsJsonObject();
        GroupGoodParamInfo.GroupGoodParam last =
                (GroupGoodParamInfo.GroupGoodParam) params.getItem(params.getCount() - 1);
        assertEquals(lastParam.get("name").getAsString(), last.getParameterDesc());
        assertEquals(lastParam.get("value").getAsString(), last.getParameterVal());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void choosingAnotherVersionShowsThatVariantsPrice() {
        GoodDetailPdsActivity detail = DetailScreens.open("000000000101000001", "0000000000");
        detail.findViewById(R.id.btn_modify_selected_content).performClick();
        Intent choose = TestShop.nextStarted(detail);
        ParamsPdsChooseActivity params = (ParamsPdsChooseActivity) TestShop.open(choose);
        GridView versions = (GridView) params.findViewById(R.id.gridview_version);
        TestShop.idleUntil("the versions", () -> versions.getChildCount() == 2);

        // the remote: down to the versions, right to 65英寸, OK on the grid that has the focus
        TestShop.press(params, KeyEvent.KEYCODE_DPAD_DOWN);
        TestShop.press(params, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(params, KeyEvent.KEYCODE_DPAD_CENTER);
        TestShop.idleUntil("the 65-inch price", () -> DetailScreens.text(params, R.id.tv_price).equals("￥5999.00"));
        DetailScreens.click(params, R.id.btn_add_shopcart);
        TestShop.back();

        TestShop.idleUntil("the detail's new price",
                () -> DetailScreens.text(detail, R.id.tv_suningprice).equals("￥5999.00"));
        assertEquals("1件,65英寸,黑色", DetailScreens.text(detail, R.id.has_selected_content));
        assertEquals("星河65英寸4K智能电视", DetailScreens.text(detail, R.id.tv_productname));
    }

    /** A second goods' detail acts on no goods until its own arrive, the first on its own once back. */
    @Test
    public void menuOnASecondGoodsDetailBeforeItsGoodsArriveBuysNothing() throws Exception {
        DetailScreens.open("000000000101000001", "0000000000");
        TestShop.shop().route("/ott-web/ott/pds/queryProductInformation.do", call -> call.status(500, "down"));
        Activity phone = TestShop.open(DetailScreens.intent("000000000101000005", "0070000001"));

        TestShop.press(phone, KeyEvent.KEYCODE_MENU);

        TestShop.idleUntil("the phone's detail request", () -> TestShop.shop().calls("queryProductInformation.do").size() == 2);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestShop.shop().calls("/TVDashGo/confirmGoodsList.do").isEmpty());
    }

    @Test
    public void backFromASecondGoodsDetailTheFirstAddsItsOwnGoodsToTheCart() {
        GoodDetailPdsActivity tv = DetailScreens.open("000000000101000001", "0000000000");
        DetailScreens.open("000000000101000005", "0070000001");
        TestShop.back();

        DetailScreens.click(tv, R.id.btn_shopcart);

        TestShop.idleUntil("the add to the cart", () -> !TestShop.shop().calls("csc/cmmdty/add.htm").isEmpty());
        JsonObject added = TestShop.shop().calls("csc/cmmdty/add.htm").get(0).jsonBody()
                .getAsJsonArray("cmmInfoList").get(0).getAsJsonObject();
        assertEquals("000000000101000001", added.get("cmmdtyCode").getAsString());
    }

    @Test
    public void aStoreChosenAfterASecondGoodsDetailSellsTheFirstsGoods() {
        GoodDetailPdsActivity tv = DetailScreens.open("000000000101000001", "0000000000");
        tv.findViewById(R.id.shop_name).performClick();
        StoreListActivity list = (StoreListActivity) TestShop.open(TestShop.nextStarted(tv));
        GridView grid = (GridView) list.findViewById(R.id.store_gridView);
        TestShop.idleUntil("the stores", () -> grid.getChildCount() > 0);
        DetailScreens.open("000000000101000002", "0000000000");
        TestShop.back();

        grid.getChildAt(0).findViewById(R.id.toplayout).performClick();
        TestShop.back();

        TestShop.idleUntil("the store's name", () -> DetailScreens.text(tv, R.id.shop_name).equals("南京新街口店"));
        assertEquals("星河55英寸4K智能电视", DetailScreens.text(tv, R.id.tv_productname));
    }
}
