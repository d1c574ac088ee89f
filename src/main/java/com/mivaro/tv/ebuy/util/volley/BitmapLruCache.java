/*
 * Memory cache of bitmaps keyed by string, which Volley's ImageLoader reads and fills through
 * getBitmap and putBitmap. Each entry is weighed in bytes through sizeOf, so the maxSize given to
 * the constructor is a byte budget, and the least recently used bitmaps are evicted once it is
 * passed.
 */
package com.mivaro.tv.ebuy.util.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.tv.ebuy.util.Logger;

/**
* 基于LRU缓存机制的图片缓存 LruCache<K, V>
* 
*/
public class BitmapLruCache extends
		LruCache<String, android.graphics.Bitmap> implements
		ImageLoader.ImageCache {  
	private final String TAG = getClass().getSimpleName();

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public Bitmap getBitmap(String key) {
    	Logger.infoWithTag(TAG, "Retrieved item from Mem Cache");
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
    	Logger.infoWithTag(TAG, "Added item to Mem Cache");
        put(key, bitmap);
    }


    /**
     * Bytes per row times the number of rows; 100 rows of 400 bytes weigh 40000.
     */
    protected int getBitmapSize(String key, Bitmap bitmap) {
    	return bitmap.getRowBytes() * bitmap.getHeight();
    }
 
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return getBitmapSize(key, value);
	} 
}
