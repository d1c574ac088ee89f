package com.mivaro.tv.ebuy.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.JavaScriptToAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Focus moves by the D-pad depend on the layout, hence the fixed television screen qualifiers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CouponListActivityTest {

    @Test
    public void aCouponPageListsTheCategorysGoods() {
        // a promotion page's script (JavaScriptToAndroid, on the screen that shows the page) asks
        // for the big-favour goods of a first-level category
        Activity context = TestShop.open(new Intent().setClassName("com.mivaro.tv.ebuy", BigfavorAdActivity.class.getName()));
        // Only this category's goods show: the 55-inch TV of 家电 must be absent.
        new JavaScriptToAndroid(context).startBigfavorGoodsList("SJ", "手机数码", "SPH01");
        Activity coupons = TestShop.follow(context);
        TestShop.idleUntil("the goods", () -> SearchSteps.shown(coupons).contains("远航智能手机32G"));
        String shown = SearchSteps.shown(coupons);
        assertTrue(shown, shown.contains("全部商品") && shown.contains("手机") && shown.contains("数码配件")
                && shown.contains("悦音蓝牙耳机") && !shown.contains("星河55英寸4K智能电视"));
    }

    /** 排序 (left, up, OK) opens the sort screen; the D-pad moves to 价格从高到低, which sorts the goods by it. */
    @Test
    public void aSortPickedOnItsScreenSortsTheGoods() {
        Activity context = TestShop.open(new Intent().setClassName("com.mivaro.tv.ebuy", BigfavorAdActivity.class.getName()));
        new JavaScriptToAndroid(context).startBigfavorGoodsList("JD", "家电", "SPH01");
        Activity coupons = TestShop.follow(context);
        TestShop.idleUntil("the goods", () -> SearchSteps.shown(coupons).contains("星河32英寸高清电视"));
        // From the list's first focus, left, up and OK reach 排序, in this order only.
        TestShop.press(coupons, KeyEvent.KEYCODE_DPAD_LEFT);
        TestShop.press(coupons, KeyEvent.KEYCODE_DPAD_UP);
        // OK on 排序 starts the sort screen.
        TestShop.press(coupons, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity sort = TestShop.follow(coupons);
        // Four rights from the sort screen's first focus land on the price-descending option. The
        // id check below catches a layout change.
        for (int i = 0; i < 4; i++) {
            TestShop.press(sort, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(R.id.gfc_llayout_center_jg_dowm, sort.getWindow().getDecorView().findFocus().getId());
        TestShop.press(sort, KeyEvent.KEYCODE_DPAD_CENTER);
        // Back closes the sort screen and returns to the list, which then shows the sorted goods.
        TestShop.back();
        // by the group-buy price, highest first: 3599 (星河55), 2199, 1499, 1199, 899 (星河32)
        TestShop.idleUntil("the goods by price", () -> {
            String shown = SearchSteps.shown(coupons);
            // Highest price comes first, so the lowest-priced 星河32 comes last.
            return shown.contains("(价格从高到低)") && shown.indexOf("星河55英寸4K智能电视") < shown.indexOf("清风滚筒洗衣机8公斤")
                    && shown.indexOf("清风滚筒洗衣机8公斤") < shown.indexOf("星河32英寸高清电视");
        });
    }
}
