/*
 * Keeps decoded bitmaps in memory, keyed by URL, so Volley's ImageLoader can reuse them, and
 * evicts the least recently used entries once their total byte size passes the cap.
 */
package com.mivaro.mobile.paysdk.pay.common.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 在SDK中引入LRU缓存
 */
public class BitmapLruCache implements ImageCache {
    /**
     * The capacity is counted in bytes, not entries, because sizeOf reports bytes: 10 * 1024 *
     * 1024 = 10485760 bytes.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Bytes per row times the height gives the size of the pixel buffer, e.g. a 100x100
            // ARGB_8888 bitmap is 400 * 100 = 40000 bytes.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
