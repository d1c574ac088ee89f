package com.mivaro.tv.ebuy.ui.search;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BigfavorAdActivityTest {

    @Test
    public void theFirstCategorysGroupBuysShow() {
        // as SalesPromotionActivity opens it for the big-favour preview page
        Activity bigfavor = TestShop.open(new Intent().setClassName("com.mivaro.tv.ebuy", BigfavorAdActivity.class.getName()));
        TestShop.idleUntil("the group buys", () -> SearchSteps.shown(bigfavor).contains("星河55英寸4K智能电视"));
        String shown = SearchSteps.shown(bigfavor);
        assertTrue(shown, shown.contains("家电") && shown.contains("手机数码") && shown.contains("3599.00")
                && shown.contains("星河32英寸高清电视") && !shown.contains("远航智能手机32G"));
        // each goods' picture below its attract id
        TestShop.idleUntil("the first goods' picture", () ->
                !TestShop.shop().calls("/ZS1001/000000000101000001picA_1_322x242.jpg").isEmpty());
    }

    /** 手机数码 picked, then 家电 again before 手机数码's goods came: only 家电's goods show. */
    @Test
    public void aCategoryLeftBeforeItsGoodsCameAddsNoneOfThem() {
        Activity bigfavor = TestShop.open(new Intent().setClassName("com.mivaro.tv.ebuy", BigfavorAdActivity.class.getName()));
        TestShop.idleUntil("the group buys", () -> SearchSteps.shown(bigfavor).contains("星河55英寸4K智能电视"));
        ListView categories = (ListView) bigfavor.findViewById(R.id.bigfavor_ad_category);
        categories.getChildAt(1).performClick();
        categories.getChildAt(0).performClick();
        TestShop.idleUntil("both answers", () -> TestShop.shop().calls("getCommPreviewListByPage.htm").size() == 3
                && SearchSteps.shown(bigfavor).contains("星河55英寸4K智能电视"));
        String shown = SearchSteps.shown(bigfavor);
        assertTrue(shown, shown.contains("星河32英寸高清电视") && !shown.contains("远航智能手机32G"));
    }
}
