package com.mivaro.tv.ebuy.ui.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.JavaScriptToAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CouponListActivityTest {

    @Test
    public void aCouponPageListsTheCategorysGoods() {
        // a promotion page's script (JavaScriptToAndroid, on the screen that shows the page) asks
        // for the big-favour goods of a first-level category
        Activity context = TestShop.open(new Intent().setClassName("com.mivaro.tv.ebuy", BigfavorAdActivity.class.getName()));
        new JavaScriptToAndroid(context).startBigfavorGoodsList("SJ", "手机数码", "SPH01");
        Activity coupons = TestShop.follow(context);
        TestShop.idleUntil("the goods", () -> SearchSteps.shown(coupons).contains("远航智能手机32G"));
        String shown = SearchSteps.shown(coupons);
        assertTrue(shown, shown.contains("全部商品") && shown.contains("手机") && shown.contains("数码配件")
                && shown.contains("悦音蓝牙耳机") && !shown.contains("星河55英寸4K智能电视"));
    }
}
