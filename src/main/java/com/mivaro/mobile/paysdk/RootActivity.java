/*
 * Gives the SDK's screens a shared lifecycle. Each lifecycle step it overrides is logged under the
 * "main" tag, except onCreateOptionsMenu. onCreate removes the window title, registers a receiver
 * for the SDK exit broadcast and resets the resource configuration to defaults; onDestroy clears
 * the view from getBaseLayout and unregisters that receiver. Key presses go through
 * ProgressDialogManager before the default handling.
 */
package com.mivaro.mobile.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;

/**
 * <p> Root Activity. </p>
 * <ul>
 * <li>Register received broadcast to destroy this Activity.</li>
 * <li>Reset the configuration to default.</li>
 * <li>Cared about the activity life cycle.</li>
 * </ul>
 */
public abstract class RootActivity extends FragmentActivity {

    /**
     * Evaluated per instance with the runtime class, so a subclass named PayActivity logs lines
     * such as "onCreate PayActivity".
     */
    private String className = getClass().getSimpleName();

    /**
     * One receiver per activity instance, registered in onCreate and unregistered in onDestroy.
     * Keep the two calls paired, because Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    private BroadcastReceiver exitReceiver = new ExitReceiver(this);

    /**
     * Get the really base layout.
     */
    protected View getBaseLayout() {
        // Null means onDestroy does no view cleanup; BaseActivity overrides this to return its
        // root layout.
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs when the garbage collector finalizes the instance, so it pairs with the onCreate
        // and onDestroy lines to show when an activity object is actually released.
        Logger.log("main", String.format("finalize %s", className));
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("main", String.format("onCreate %s", className));
        // Must come before setContentView or Android throws. BaseActivity.onCreate calls
        // setContentView only after this super call returns, which keeps that order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        IntentFilter intentFilter = new IntentFilter(
                "com.mivaro.mobile.paysdk.intent.action.EXIT");
        // Any broadcast with this action finishes every RootActivity instance that has run
        // onCreate and not yet onDestroy.
        registerReceiver(exitReceiver, intentFilter); // register exit receiver
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // setToDefaults gives a configuration with default values such as font scale 1. Resources
        // therefore resolve against those defaults rather than the device's settings.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics()); // reset configuration to defaults
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the view is still reachable then, and dropping its
        // background and children releases what the view tree holds.
        if (getBaseLayout() != null) {
            View root = getBaseLayout();
            if (root != null) {
                // 取消background drawable
                root.setBackgroundDrawable(null);
            }
            // 删除所有childviews
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).removeAllViews();
            }
        }
        Logger.log("main", String.format("onDestroy %s", className));
        // Unregistered last, after the view cleanup and logging.
        unregisterReceiver(exitReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for keys that ProgressDialogManager holds back, so the default handling,
        // including back, does not run for them.
        if (ProgressDialogManager.getInstance().onKeyDown(keyCode, event)) {
            // Default key handling runs only when ProgressDialogManager returns true for the key.
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("main", String.format("onNewIntent %s", className));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("main", String.format("onPause %s", className));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("main", String.format("onRestart %s", className));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("main", String.format("onResume %s", className));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("main", String.format("onStart %s", className));
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("main", String.format("onStop %s", className));
    }

    /**
     * Finishes its activity when the SDK's exit broadcast arrives.
     */
    private static final class ExitReceiver extends BroadcastReceiver {
        private final RootActivity activity;

        ExitReceiver(RootActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls finish on the activity this receiver was built with, whatever the intent's
            // extras.
            activity.finish();
        }
    }
}
