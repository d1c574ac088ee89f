/*
 * Holds process-wide static state for the payment SDK: the host Application and one shared Apache
 * HTTP client. Whichever accessor runs first creates the client, so cookies stored through
 * setCookies stay on the same client that getmHttpClient returns later.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Application;

import com.mivaro.mobile.paysdk.pay.common.net.util.CashierHttpClient;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class CashierApplication {

    private static Application mContext;
    private static DefaultHttpClient mHttpClient;

    /**
     * 支付入口Context
     */
    public  void setApplication(Application context){
        // This writes a static field, so the value is shared by every instance and is read back
        // through the static getInstance.
        mContext = context;
    }

    public static Application getInstance(){
        return mContext;
    }
    
    public static DefaultHttpClient getmHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = CashierHttpClient.createHttpClient();
        }
        return mHttpClient;
    }

    public static void setCookies(CookieStore store) {
        if (mHttpClient == null) {
            mHttpClient = CashierHttpClient.createHttpClient();
        }
        mHttpClient.setCookieStore(store);
    }

    public static CookieStore getCookies() {
        if (mHttpClient == null) {
            mHttpClient = CashierHttpClient.createHttpClient();
        }
        return mHttpClient.getCookieStore();
    }

    public static void setmContext(Application mContext) {
        CashierApplication.mContext = mContext;
    }
}
