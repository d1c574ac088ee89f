package com.mivaro.tv.ebuy.ui.myebuy;

import static org.junit.Assert.assertEquals;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.shows;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForText;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForToast;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitUntilShown;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.fragment.CollectGoodFragment;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    /** From the start: the home page's goods tile below the wide tile opens its detail. */
    private static Activity openGoodsDetail(String name) {
        Activity home = TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        waitUntilShown(home, name);
        View decor = home.getWindow().getDecorView();
        TestShop.idleUntil("the first tile's focus", () -> decor.findFocus() != null);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        TestShop.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        return TestShop.follow(home);
    }

    @Test
    public void aFavouriteAddedFromTheDetailShowsInTheListAndCanBeRemoved() throws Exception {
        MyEbuySteps.logIn();
        String name = TestShop.shop().catalogue.goods(CartSteps.TV).get("name").getAsString();
        Activity detail = openGoodsDetail(name);
        waitUntilShown(detail, name);
        MyEbuySteps.pressUntilToast(detail, R.id.collection_layout, detail.getString(R.string.success2add_favorite));
        // a second favourite, as the other goods' detail adds it
        String phone = TestShop.shop().catalogue.goods(CartSteps.PHONE).get("name").getAsString();
        SuningTVEBuyApplication.getInstance().getDataManager().addFavorite(CartSteps.PHONE, "0070000001");

        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        waitForText(my, R.id.my_collection_num, "2");
        my.findViewById(R.id.my_collection_bg).performClick();
        Activity favourites = TestShop.follow(my);
        waitUntilShown(favourites, phone);
        View decor = favourites.getWindow().getDecorView();
        TestShop.idleUntil("the newest card framed", () -> decor.findFocus() != null && shows(decor.findFocus(), phone));
        TestShop.press(favourites, KeyEvent.KEYCODE_DPAD_DOWN);
        TestShop.press(favourites, KeyEvent.KEYCODE_DPAD_CENTER);
        waitForToast("删除成功！");
        // the remaining card takes the focus, and the keys go on from it
        TestShop.idleUntil("the remaining card framed", () -> decor.findFocus() != null && shows(decor.findFocus(), name));
        TestShop.press(favourites, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.delete_layout, decor.findFocus().getId());
        TestShop.press(favourites, KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntilShown(favourites, favourites.getString(R.string.no_collect_goods));
    }

    /** Nine favourites: back and forth on the second page before the third has come asks for it once. */
    @Test
    public void theThirdPageComesOnceWhenThePagerGoesBackAndForth() {
        MyEbuySteps.logIn();
        for (JsonObject goods : TestShop.shop().catalogue.goods().subList(0, 9)) {
            SuningTVEBuyApplication.getInstance().getDataManager().addFavorite(goods.get("code").getAsString(), "0000000000");
        }
        CollectActivity favourites = (CollectActivity) TestShop.open(
                new Intent(SuningTVEBuyApplication.getInstance(), CollectActivity.class));
        CollectGoodFragment goods = (CollectGoodFragment) favourites.getSupportFragmentManager()
                .findFragmentById(R.id.fl_goods_lists);
        TestShop.idleUntil("the first two pages", () -> goods.pagerAdapter.getFragments().size() == 2);
        goods.viewPager.setCurrentItem(1);
        goods.viewPager.setCurrentItem(0);
        goods.viewPager.setCurrentItem(1);
        // queued after the pager's loads on the same executor, so it ends after them
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        TestShop.idleUntil("the loads done", () -> after.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(3, goods.pagerAdapter.getFragments().size());
        assertEquals(9, goods.goodsList.size());
    }
}
