/*
 * Process-wide holder of the SDK's single Volley request queue. The queue is created lazily on
 * first use, with an HttpClientStack over the HttpClient from PayContext. Every add goes through
 * addRequestWithTagCache, which tags the request and sets caching before queuing it, so cancelAll
 * can later drop requests by tag.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;

import org.apache.http.client.HttpClient;

public class RequestManager {
    private static RequestManager instance;
    private static HttpClient httpClient;
    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
            // Volley debug logging is set once, when the instance is first created, from the
            // cashier config.
            VolleyLog.DEBUG = ConfigCashier.getInstance().isDebugMode();
        }
        return instance;
    }

    public <T> void addRequest(Request<T> req) {
        addRequestWithTagCache(req, "VolleyRequestController", false);
    }

    public <T> void addRequestWithTag(Request<T> req, Object tag) {
        addRequestWithTagCache(req, tag, false);
    }

    public <T> void addRequestWithTagCache(Request<T> request, Object tag, boolean shouldCache) {
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        getRequestQueue().add(request);
    }

    public void cancelAll(Object tag) {
        // Before any request has been added there is no queue, and so nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            httpClient = PayContext.getHttpClient();
            requestQueue = Volley.newRequestQueue(PayContext.getApplication(),
                    new HttpClientStack(httpClient));
        }
        return requestQueue;
    }
}
