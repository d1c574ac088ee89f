package com.mivaro.tv.ebuy.ui.index;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.SalesPromotionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private static Activity start() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // follow moves from the start screen to the screen it opened.
        Activity home = TestShop.follow(index);
        assertEquals(ActivityHome.class, home.getClass());
        return home;
    }

    @Test
    public void startEndsOnHomeShowingTheShopsGoods() {
        Activity home = start();
        // the goods tiles of the stand-in's home page, named from its catalogue
        String name = TestShop.shop().catalogue.goods("000000000101000001").get("name").getAsString();
        TestShop.idleUntil("the home page's goods", () -> Screens.visibleTexts(home).contains(name)
                && Screens.visibleTexts(home).contains("1499"));
        // The system config is fetched exactly once per start.
        assertEquals(1, TestShop.shop().calls("/sysConfig/get.htm").size());
    }

    @Test
    public void aWelcomePageOpensAboveTheHomePageWhichFillsBelowIt() {
        // The property is set only around the start and cleared in finally, so later tests start
        // without a welcome page.
        System.setProperty("welcome", "/ott-web/h5/tv-week.htm");
        Activity home;
        try {
            home = start();
        } finally {
            System.clearProperty("welcome");
        }
        // The welcome page is started above the home page, which still fills below it.
        assertEquals(SalesPromotionActivity.class.getName(), TestShop.nextStarted(home).getComponent().getClassName());
        String name = TestShop.shop().catalogue.goods("000000000101000001").get("name").getAsString();
        TestShop.idleUntil("the home page's goods", () -> Screens.visibleTexts(home).contains(name));
    }

    @Test
    public void startGoesOnWhenTheSystemConfigIsRefused() {
        // The config request fails with 503, and start must still reach the home page.
        TestShop.shop().route("/ott-web/sysConfig/get.htm", call -> call.status(503, "unavailable"));
        start();
        // the init tasks ran all the same: welcome page and launch picture were asked for
        assertEquals(1, TestShop.shop().calls("/tvShopping/behavior.do").size());
        assertEquals(1, TestShop.shop().calls("/launchPage.do").size());
    }
}
