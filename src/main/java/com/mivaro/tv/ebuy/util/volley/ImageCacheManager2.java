/*
 * Keeps one process-wide Volley request queue and an ImageLoader backed by a BitmapLruCache. init
 * must run before any other call: until then both getters throw IllegalStateException, and
 * cancelAll and addToRequestQueue dereference a null queue.
 */
package com.mivaro.tv.ebuy.util.volley;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mivaro.tv.ebuy.util.AppUtils2;

public class ImageCacheManager2 {

	private static String deviceModel = Build.MODEL;
	private static com.android.volley.toolbox.ImageLoader imageLoader;
	private static RequestQueue requestQueue;
	private static int cacheSizeMb = 8; 
	private static int cacheSizeBytes = 0; 
	
	/** 
	 * Implements static accessor for RequestQueue.
	 */
	public static RequestQueue getRequestQueue() {
		if (requestQueue != null) {
			return requestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static void init(Context context, String cacheDir) {
		ImageCacheManager2.requestQueue = Volley.newRequestQueue(context);
		// The APP_CHANNEL metadata is read as an int and turned into text; when it equals 50007,
		// the memory cache shrinks from 8 MB to 4 MB.
		String appChannel = String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"));
		if ("50007".equals(appChannel)) {
			cacheSizeMb = 4;
		}
        // Converts megabytes to bytes to match BitmapLruCache's byte weights, so 8 gives 8388608.
        cacheSizeBytes = cacheSizeMb * 1024 * 1024;
        BitmapLruCache bitmapLruCache = new BitmapLruCache(cacheSizeBytes);
        ImageCacheManager2.imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, bitmapLruCache);
	}

	/** 
	 * Cancels all requests in the global queue that carry the given tag.
	 * 
	 * @param tag
	 */
	public static void cancelAll(Object tag) {
		 ImageCacheManager2.requestQueue.cancelAll(tag); 
	}

	public static void addToRequestQueue(Request<?> req, Object tag) { 
		// A null tag leaves whatever tag the request already carries.
		if (tag != null) { 
			req.setTag(tag); 
		} 
		ImageCacheManager2.requestQueue.add(req); 
	}

	/** 
	 * Implements static accessor for ImageLoader.
	 */
	public static com.android.volley.toolbox.ImageLoader getImageLoader() {
		if (ImageCacheManager2.imageLoader != null) {
			return ImageCacheManager2.imageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}
}
