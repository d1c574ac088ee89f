package com.mivaro.tv.ebuy.ui.index;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void startEndsOnHome() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Activity home = TestShop.follow(index);
        assertEquals(ActivityHome.class, home.getClass());
        assertEquals(1, TestShop.shop().calls("/sysConfig/get.htm").size());
    }
}
