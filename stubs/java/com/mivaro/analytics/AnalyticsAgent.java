// Stand-in for AnalyticsAgent of a vendor analytics SDK (renamed into com.mivaro.analytics, no
// sources, not served by any registry). It keeps the signed-in account and sends nothing.
package com.mivaro.analytics;

import android.content.Context;

public class AnalyticsAgent {
    static String userAccount;

    public static void setUserAccount(Context context, String account) {
        userAccount = account;
    }
}
