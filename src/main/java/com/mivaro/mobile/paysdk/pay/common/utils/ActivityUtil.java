/*
 * Reports whether an activity is null or finishing, and whether a fragment counts as gone because
 * it is detached or its activity is.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ActivityUtil {
    public static boolean isActivityDestory(Activity context) {
        boolean value = false;

        if (context == null || context.isFinishing()) {
            value = true;
        }

        return value;
    }

    /**
     * The fragment must be non-null unless the activity check has already returned true.
     */
    public static boolean isFragmentDestory(Activity context, Fragment fragment) {
        boolean value = false;

        if (isActivityDestory(context) || fragment.isDetached()) {
            value = true;
        }

        return value;
    }
}
