package com.mivaro.tv.ebuy.util.volley;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mivaro.tv.ebuy.util.FunctionUtils;

public class RequestManager {
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    private static String deviceType = Build.MODEL;
    private static int cacheCount=8;
    private static int cacheSize=0;
    /**
     * Must run before any other method. addRequest and cancelAll use the queue without a null
     * check.
     */
    public static void init(Context context, String appUserAgent) {
        mRequestQueue = Volley.newRequestQueue(context);
        // On channel 50007 the image cache is halved. cacheCount is static and is never set back
        // to 8, even if init runs again.
        if("50007".equals(String.valueOf(FunctionUtils.getIntMetaData("APP_CHANNEL")))){
        	cacheCount=4;
		}
        // Size in bytes: 8 MB (8388608) by default, or 4 MB (4194304) on that channel.
        cacheSize=1024 * 1024*cacheCount;
        ImageLoader.ImageCache imageCache = new BitmapLruCache(cacheSize);
        // Calling init again replaces both the queue and the image cache. Loaders obtained earlier
        // keep the old ones.
        mImageLoader =new ImageLoader(mRequestQueue, imageCache);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * Adds the specified request to the global queue; if tag is non-null
     * it is set on the request.
     *
     * @param req
     * @param tag
     * @param <T>
     */
    public static <T> void addRequest(Request<T> req, Object tag) {
        if (tag != null) {
            req.setTag(tag);
        }
        mRequestQueue.add(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     *
     * @param tag
     */
    public static void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    /**
     * Returns the ImageLoader backed by a {@link BitmapLruCache}.
     *
     * @return
     */
    public static ImageLoader getImageLoader() {
    	if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
