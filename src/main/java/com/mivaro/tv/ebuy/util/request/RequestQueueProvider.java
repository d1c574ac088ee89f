package com.mivaro.tv.ebuy.util.request;

import com.android.volley.RequestQueue;
import com.mivaro.tv.ebuy.util.volley.ImageCacheManager2;

/**
 * 提供应用共用的 Volley 请求队列（由 ImageCacheManager2.init 建立）。
 */
public final class RequestQueueProvider {

    private RequestQueueProvider() {
    }

    public static RequestQueue getRequestQueue() {
        // Call only after ImageCacheManager2.init, which builds this queue.
        return ImageCacheManager2.getRequestQueue();
    }
}
