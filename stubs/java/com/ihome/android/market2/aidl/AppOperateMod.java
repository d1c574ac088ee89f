// Stand-in for com.ihome.android.market2.aidl.AppOperateMod, the client of a set-top-box app
// market's AIDL service (not served by any registry). The market has no newer version of this
// app, so both calls answer "no update needed" through the caller's handler.
package com.ihome.android.market2.aidl;

import android.content.Context;
import android.os.Handler;

public class AppOperateMod {
    public static final int FLAG_APPOPRATE_NEEDUPDATE = 202;
    public static final int FLAG_APPOPRATE_NEEDNOTUPDATE = 203;

    public static void appCheckUpdate(Context context, Handler handler) {
        handler.sendEmptyMessage(FLAG_APPOPRATE_NEEDNOTUPDATE);
    }

    public static void appUpdate(Context context, Handler handler) {
        handler.sendEmptyMessage(FLAG_APPOPRATE_NEEDNOTUPDATE);
    }
}
