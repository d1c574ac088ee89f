/*
 * Keeps one stack of SDK activities and a dash-joined trail of stack labels, so the whole SDK flow
 * can be closed in one call. Activities are pushed as they open. clearStack finishes them newest
 * first and empties the trail.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Activity;

import java.util.Stack;

public class SDKBackStackManager {

    private static final SDKBackStackManager instance = new SDKBackStackManager();

    private Stack<Activity> mSDKStack;
    private StringBuffer mStackInfo;

    private SDKBackStackManager() {
        mSDKStack = new Stack<>();
        mStackInfo = new StringBuffer();
    }

    public static SDKBackStackManager getInstance() {
        return instance;
    }

    public StringBuffer appendStackInfo(String stackInfo) {
        // Each entry gets a trailing dash, so appending "a" and then "b" gives "a-b-".
        mStackInfo.append(stackInfo).append("-");
        return mStackInfo;
    }

    public String getStackInfo() {
        return mStackInfo.toString();
    }

    public void pushActivity(Activity ac) {
        mSDKStack.push(ac);
    }

    public void clearStack() {
        while(mSDKStack != null && mSDKStack.size() > 0) {
            Activity ac = mSDKStack.pop();
            // Skips activities that are already finishing so finish is not called on them twice.
            if(ac != null && !ac.isFinishing()) {
                ac.finish();
            }
        }
        mStackInfo.setLength(0);
    }

}
