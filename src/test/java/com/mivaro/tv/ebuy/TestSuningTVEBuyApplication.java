package com.mivaro.tv.ebuy;

/**
 * The Application under Robolectric (named in robolectric.properties): the app's own, with the
 * shop stand-in started and the app pointed at it before its onCreate sends anything, and stopped
 * when the test ends.
 */
public class TestSuningTVEBuyApplication extends SuningTVEBuyApplication {

    @Override
    public void onCreate() {
        TestShop.start();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        TestShop.stop();
        super.onTerminate();
    }
}
