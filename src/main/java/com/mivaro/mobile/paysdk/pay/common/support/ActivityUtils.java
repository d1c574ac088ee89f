/*
 * Checks whether UI work should be skipped because the host Activity or Fragment is gone or is
 * going away.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ActivityUtils {

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed, as does one that is finishing.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return false;
    }

    public static boolean isActivityOrFragmentDestroyed(Activity activity, Fragment fragment) {
        boolean result = false;
        result = isActivityDestroyed(activity);
        // The fragment is read only when the activity check is false, and then it must not be
        // null.
        if (result || fragment.isDetached()) {
            return true;
        }
        return false;
    }

}
