// Stand-in for AnalyticsManager of a vendor analytics SDK (renamed into com.mivaro.analytics, no
// sources, not served by any registry). It logs the search event and sends nothing.
package com.mivaro.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsManager {

    public static void onSearch(Context context, String keyword, String resultCount) {
        Log.d("AnalyticsManager", "search " + keyword + " -> " + resultCount);
    }
}
