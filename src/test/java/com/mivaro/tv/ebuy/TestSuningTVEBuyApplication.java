package com.mivaro.tv.ebuy;

import com.android.volley.RequestQueue;
import com.mivaro.tv.ebuy.util.volley.ImageCacheManager2;
import com.mivaro.tv.ebuy.util.volley.RequestManager;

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
        // the next test makes a new Application with new queues: these ones deliver nothing more
        try {
            stop(ImageCacheManager2.getRequestQueue());
            stop(RequestManager.getRequestQueue());
        } catch (IllegalStateException notMade) {
            // the older flow's queue is made only when one of its screens asks for it
        }
        TestShop.stop();
        super.onTerminate();
    }

    private static void stop(RequestQueue queue) {
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
