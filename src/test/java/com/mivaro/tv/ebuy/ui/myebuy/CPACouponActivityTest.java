package com.mivaro.tv.ebuy.ui.myebuy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.coupons.CPACouponActivity;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device's CPA red pack (ui.coupons.CPACouponActivity), behind six presses on the version tile. */
@RunWith(RobolectricTestRunner.class)
public class CPACouponActivityTest {

    private static Activity pressVersionSixTimes(MyEbuyActivity my) {
        // Six presses on the version tile open the red pack.
        for (int i = 0; i < 6; i++) {
            my.findViewById(R.id.rl_my_version).performClick();
        }
        Intent next;
        // Other screens may be started along the way, so started intents are skipped until the red
        // pack's comes.
        do {
            next = TestShop.nextStarted(my);
        } while (!CPACouponActivity.class.getName().equals(next.getComponent().getClassName()));
        return TestShop.open(next);
    }

    @Test
    public void theRedPackIsGivenOncePerDevice() {
        // a device has an id; the start registers it, and it goes with the request
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Runs the start so the device is registered before the red pack is asked for.
        TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();

        Activity first = pressVersionSixTimes(my);
        TestShop.idleUntil("the red pack", () -> MyEbuySteps.text(first, R.id.cpa_result).startsWith("领取成功"));

        Activity second = pressVersionSixTimes(my);
        MyEbuySteps.waitForText(second, R.id.cpa_result, "本设备已领取过红包");
        // The second request (index 1) carries the same device id as the first, which is why it is
        // refused.
        assertEquals("a1b2c3d4e5f60718", TestShop.shop().calls("getRedPack.do").get(1).param("data"));
    }
}
