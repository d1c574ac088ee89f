/*
 * Root of the SDK's activities. It logs every lifecycle step under the tag main with the concrete
 * class name, registers each new activity with ActivityStack and appends its class name to the
 * trace on resume. On create it hides the window title and resets the resource configuration to
 * defaults. On destroy it empties the view a subclass returns from getRootView and clears SNPay's
 * pending flag. Key presses go to ProgressDialogManager first.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;

/**
 * Activity基类，输出生命周期日志并在销毁时回收布局.
 */

public abstract class RootActivity extends FragmentActivity {
    private String className = getClass().getSimpleName();

    //在Activity销毁时回收view
    private void clearView(View view) {
        // Only the root itself is cleared: its background resource is dropped and, if it is a
        // ViewGroup, its direct children are detached; deeper descendants are not visited.
        if (view != null) {
            view.setBackgroundResource(0);
        }

        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * 获取当前Activity的根View，方便在Activity销毁时按需释放View.
     *
     * @return 当前Activity的布局中的根View，在onDestroy中回收.
     */
    protected View getRootView() {
        // subclass should override
        return null;
    }

    /**
     * 在JVM释放Activity的实例时，输出Activity的类名称作为提示.
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        // finalize runs only when the garbage collector reclaims the instance, so this log line
        // shows whether a destroyed activity was ever freed.
        Logger.logInfoTagged("main", String.format("finalize %s", className));
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logInfoTagged("main", String.format("onCreate %s", className));

        // Must run before any setContentView. Subclasses such as BaseActivity set their layout
        // after calling super.onCreate, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 恢复默认Configuration
        Resources res = getResources();
        // setToDefaults produces default values, for example a fontScale of 1. Applying them makes
        // this activity's resources resolve against those defaults whatever the system font size
        // is.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Every activity derived from this class is pushed here, after the window setup above.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 在Activity销毁时回收该Activity的布局，并输出Activity的类名称作为提示.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // getRootView returns null unless a subclass overrides it, and in that case nothing is
        // cleared.
        if (getRootView() != null) {
            clearView(getRootView());
        }
        // This runs when any activity derived from this class is destroyed, not only the last one.
        SNPay.getInstance().setPending(false);
        Logger.logInfoTagged("main", String.format("onDestroy %s", className));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When ProgressDialogManager returns false, the key is reported as unhandled and the
        // default handling, such as finishing on back, is skipped.
        if (!ProgressDialogManager.getInstance().onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.logInfoTagged("main", String.format("onNewIntent %s", className));
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.logInfoTagged("main", String.format("onPause %s", className));

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Logger.logInfoTagged("main", String.format("onRestart %s", className));

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfoTagged("main", String.format("onResume %s", className));
        // Appends the same simple class name that className holds.
        ActivityStack.getInstance().appendTrace(this.getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.logInfoTagged("main", String.format("onStart %s", className));

    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.logInfoTagged("main", String.format("onStop %s", className));
    }
}
