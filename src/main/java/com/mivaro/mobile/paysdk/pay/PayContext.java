/*
 * Static holder for the host Application and for one shared HTTP client, which is created lazily
 * by whichever accessor runs first. Setting the cookie store, reading it and getting the client
 * all act on that same client instance.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Application;

import com.mivaro.mobile.paysdk.pay.common.net.util.HttpClientFactory;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class PayContext {

    private static Application application;

    private static DefaultHttpClient httpClient;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        PayContext.application = application;
    }

    /**
     * Creates the client first if needed, so a cookie store set before any request is the one
     * later requests use through getHttpClient.
     */
    public static void setCookieStore(CookieStore cookieStore) {
        if (httpClient == null) {
            httpClient = HttpClientFactory.createHttpClient();
        }
        httpClient.setCookieStore(cookieStore);
    }

    public static DefaultHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClientFactory.createHttpClient();
        }
        return httpClient;
    }


    public static CookieStore getCookieStore() {
        if (httpClient == null) {
            httpClient = HttpClientFactory.createHttpClient();
        }
        return httpClient.getCookieStore();
    }
}
