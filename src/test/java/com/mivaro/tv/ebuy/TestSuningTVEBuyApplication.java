package com.mivaro.tv.ebuy;

import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The Application under Robolectric (named in robolectric.properties): the app's own, with the
 * shop stand-in started and the app pointed at it before its onCreate sends anything, and stopped
 * when the test ends; out of touch mode, as on a television.
 */
public class TestSuningTVEBuyApplication extends SuningTVEBuyApplication {

    @Override
    public void onCreate() {
        // a television: no touch screen, so the screens' focus moves with the D-pad from the start
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        TestShop.start();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        TestShop.stop();
        super.onTerminate();
    }
}
