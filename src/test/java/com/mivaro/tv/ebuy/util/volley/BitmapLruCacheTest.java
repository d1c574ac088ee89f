package com.mivaro.tv.ebuy.util.volley;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The image memory cache counts bytes, keeps what fits and evicts the least recently used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BitmapLruCacheTest {

    private static Bitmap tenKb() {
        // 50 x 50 ARGB_8888 = 10 000 bytes
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void keepsWithinItsByteBudgetAndEvictsTheLeastRecentlyUsed() {
        // The budget is 25,000 bytes: two 10,000-byte bitmaps fit, and a third (30,000 in all)
        // forces one out.
        BitmapLruCache cache = new BitmapLruCache(25000);
        cache.putBitmap("a", tenKb());
        cache.putBitmap("b", tenKb());
        // touching "a" makes "b" the oldest
        assertNotNull(cache.getBitmap("a"));

        // The cache now holds 30,000 bytes against a 25,000 budget, so "b", the least recently
        // used, goes.
        cache.putBitmap("c", tenKb());

        assertNotNull(cache.getBitmap("a"));
        assertNull(cache.getBitmap("b"));
        assertNotNull(cache.getBitmap("c"));
    }
}
