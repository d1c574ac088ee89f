package com.mivaro.tv.ebuy;

import android.os.StrictMode;

import com.android.volley.RequestQueue;
import com.mivaro.tv.ebuy.util.volley.ImageCacheManager2;
import com.mivaro.tv.ebuy.util.volley.RequestManager;

import org.robolectric.shadows.ShadowChoreographer;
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
        // frames are drawn as the looper's clock moves on (TestShop.idleUntil), not at once: a
        // screen whose focused list row lays itself out again asks for a frame every frame (the
        // category lists' rows change text size on focus), which would keep the looper busy
        ShadowChoreographer.setPaused(true);
        TestShop.start();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        TestShop.closeScreens();
        // the next test makes a new Application with new queues: these ones deliver nothing more
        try {
            stop(ImageCacheManager2.getRequestQueue());
            stop(RequestManager.getRequestQueue());
        } catch (IllegalStateException notMade) {
            // the older flow's queue is made only when one of its screens asks for it
        }
        TestShop.stop();
        // the older screens (SuningEBuyActivity) set a process-wide policy that ends the process on
        // a leaked database object; what a test leaves open is no leak of the next test's screens
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        super.onTerminate();
    }

    private static void stop(RequestQueue queue) {
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
