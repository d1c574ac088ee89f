package com.mivaro.mobile.paysdk.pay.common.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 界面通用操作: 软键盘、窗口设置、返回前处理等. */
public class ActivityHelper {

    /** 选择页(渠道、分期列表)不需要输入: 键盘收起, 窗口随键盘调整大小. */
    public static void applyWindowSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        // Both flags go in one call because setSoftInputMode replaces the whole mode. Separate
        // calls would keep only the last.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** 隐藏软键盘. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still lets the keyboard be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 返回上一页之前: 收起软键盘. */
    public static void beforeBack(Activity activity) {
        hideKeyboard(activity);
    }

    /** 服务端提示文字中去掉HTML代码片段. */
    public static String decodeText(String text) {
        // Null and "" come back unchanged without reaching Html.fromHtml.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Entities such as &amp; are decoded as well as tags removed.
        return Html.fromHtml(text).toString();
    }

    /** 当前时间, 格式yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        // Locale.CHINA keeps the output independent of the device locale. The device time zone
        // still applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 指定包名的应用是否已安装. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 ask only for basic info. A missing package throws NameNotFoundException,
            // which is read as "not installed".
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
