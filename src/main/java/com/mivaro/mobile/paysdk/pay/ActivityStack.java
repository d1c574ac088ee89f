/*
 * Keeps one process-wide stack of SDK activities plus a dash-separated trace string; finishAll
 * closes every pushed activity, newest first, and then empties the trace.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Activity;

import java.util.Stack;

/**
 * Description: This is the class which provide the activity stack control
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private Stack<Activity> activities;
    private StringBuffer trace = new StringBuffer();

    private ActivityStack() {
        activities = new Stack<Activity>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Appends the text and then a dash, so appendTrace("a") followed by appendTrace("b") gives
     * "a-b-"; the live buffer is returned, not a copy.
     */
    public StringBuffer appendTrace(String str) {
        trace.append(str).append("-");
        return trace;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public String getTrace() {
        return trace.toString();
    }

    public void finishAll() {
        while (activities != null && activities.size() > 0) {
            Activity a = activities.pop();
            // Skips activities that are already finishing, so finish is not called on them twice.
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        trace.setLength(0);
    }
}
