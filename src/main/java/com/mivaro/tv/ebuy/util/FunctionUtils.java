package com.mivaro.tv.ebuy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.Head;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.util.cache.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具方法（旧名）。与 AppUtils2 相同的功能都交由 AppUtils2 完成，此处只保留旧的方法名；
 * 终端信息、流读取等 AppUtils2 没有的功能在此实现。
 */
public final class FunctionUtils {

    /** 下载渠道 */
    public static final String SOURCE_CHANNEL = "TV";

    private FunctionUtils() {
    }

    // ---------------- 价格、数字与日期 ----------------

    /**
     * 价格格式化：整数部分每 3 位加逗号，保留 2 位小数；空串、null、"null" 为 "0"。
     * 例如 "1234.5" 为 "1,234.50"。
     */
    public static String formatePrice(String price) {
        // Same method as CommonUtil.formatPrice and PriceUtil.formatPrice.
        return AppUtils2.formatMoney(price);
    }

    /** 按 pattern（DecimalFormat）格式化数字字符串，非数字按 0 */
    public static String getDouble(String value, String pattern) {
        return AppUtils2.formatWithPattern(value, pattern);
    }

    public static boolean isEmpty(String str) {
        return AppUtils2.isEmpty(str);
    }

    public static double parseDoubleByString(String value) {
        return AppUtils2.parseDoubleSafe(value);
    }

    public static float parseFloatByString(String value) {
        return AppUtils2.parseFloatSafe(value);
    }

    public static int parseIntByString(String value) {
        // parseIntByString and getInegerFromString both call parseIntOrZero.
        return AppUtils2.parseIntOrZero(value);
    }

    public static int getInegerFromString(String value) {
        return AppUtils2.parseIntOrZero(value);
    }

    public static float getFloatFromString(String value) {
        // Calls parseFloatOrZero, while parseFloatByString calls parseFloatSafe.
        return AppUtils2.parseFloatOrZero(value);
    }

    /** 解析 "HH:mm:ss"，失败为 null */
    public static Date getTimeFromString(String time) {
        return AppUtils2.parseTime(time);
    }

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String formatDate() {
        return AppUtils2.getCurrentDateTimeString();
    }

    /** 把 "yyyy-MM-dd hh:mm:ss" 形式的日期转为 pattern 形式，失败为 "" */
    public static String formatDate(String date, String pattern) {
        // Empty result, not null, on failure, so the value can go straight into a text view.
        return AppUtils2.convertDateFormat(date, pattern);
    }

    /** 商品的店铺编码 "0000000000" 视为没有店铺，返回 "" */
    public static String replaceShopCodeZeroToNull(String shopCode) {
        return AppUtils2.blankIfZeroCode(shopCode);
    }

    // ---------------- 应用、登录与统计 ----------------

    public static Head getHead() {
        return AppUtils2.buildHead();
    }

    public static boolean isConnected(Context context) {
        return AppUtils2.isNetworkConnected(context);
    }

    public static void logout() {
        AppUtils2.logout();
    }

    /**
     * 自动登录成功后保存登录信息。
     *
     * @param isLoginedJumped 为 true 时保存用户登录记录，否则设置应用的登录标志
     */
    public static void autoLoginToSave(SuningTVEBuyApplication application, LoginNewBaseResult result,
            String logonId, String password, boolean isLoginedJumped) {
        AppUtils2.autoLoginSuccess(application, result, logonId, password, isLoginedJumped);
    }

    public static void clickPageStatistics(String pageName, boolean paused) {
        AppUtils2.sendStatistics(pageName, paused);
    }

    public static void clickPageStatistics(String pageName, String goodsSn, String ref, String refLevel,
            boolean paused) {
        AppUtils2.sendPageStatistics(pageName, goodsSn, ref, refLevel, paused);
    }

    public static CookieStore setDeviceSessionIdToCookie(CookieStore cookieStore) {
        return AppUtils2.setOdinCookie(cookieStore);
    }

    public static String getPackageName() {
        return AppUtils2.getPackageName();
    }

    public static String getVersionName() {
        return AppUtils2.getAppVersionName();
    }

    public static int getVersionCode() {
        return AppUtils2.getAppVersionCode();
    }

    public static int getIntMetaData(String key) {
        return AppUtils2.getMetaDataInt(key);
    }

    public static boolean isPackageExists(String packageName, Activity activity) {
        return AppUtils2.isPackageInstalled(packageName, activity);
    }

    public static int getPackageVersion(String packageName, Activity activity) {
        return AppUtils2.getVersionCodeOf(packageName, activity);
    }

    /** 打开应用商店中本应用的页面 */
    public static void toCoocaaAppStore(Activity activity) {
        AppUtils2.openMarket(activity);
    }

    // ---------------- 终端信息 ----------------

    /** 应用版本号 */
    public static String getAppVersionCode(Context context) {
        try {
            // The version code becomes decimal text. It is empty if the package lookup fails.
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 设备终端型号（厂商） */
    public static String getTerminalTypel(Context context) {
        return Build.MANUFACTURER;
    }

    /** 终端操作系统版本 */
    public static String getTelphoneSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** 设备型号 */
    public static String getTelphoneModels(Context context) {
        return Build.MODEL;
    }

    /** 设备编号，取不到时为 "" */
    public static String getTelphoneIMEI(Context context) {
        try {
            // tm is null without a telephony service. getDeviceId may throw SecurityException
            // without the phone permission; both cases give "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** 下载渠道：清单中配置的渠道号，没有时为 SOURCE_CHANNEL */
    public static String getSourceChannel(Context context) {
        // A value of 0 falls back to SOURCE_CHANNEL, so a channel number 0 can never be reported.
        int channel = AppUtils2.getMetaDataInt("Suning_MobAd_CHANNEL");
        return channel == 0 ? SOURCE_CHANNEL : String.valueOf(channel);
    }

    /** 设备 IP 地址 */
    public static String getUserIp(Context context) {
        return AppUtils2.getLocalIpAddress();
    }

    // ---------------- 其他 ----------------

    /** 读完流，按 UTF-8 转为字符串 */
    public static String inputStream2String(InputStream is) throws IOException {
        // Reads to end of stream but does not close it; the caller still owns the stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Bytes are decoded once at the end, so a multi-byte character split across two 4096-byte
        // reads stays intact.
        return out.toString("UTF-8");
    }

    /** 读取本地图片（可回收的解码方式），失败为 null */
    public static Bitmap getBitmapFromSd(String path) {
        return ImageUtils.getBitmapFromSd(path);
    }

    /** 把参数表转为 JSON 对象的字符串 */
    public static String getRequestJson(List<NameValuePair> params) {
        // A repeated name keeps its last value. A null value leaves no key, as JSONObject.put
        // removes it.
        JSONObject json = new JSONObject();
        if (params != null) {
            for (NameValuePair p : params) {
                try {
                    json.put(p.getName(), p.getValue());
                } catch (JSONException e) {
                    // A failing pair is logged and skipped; the rest still go into the object.
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return json.toString();
    }

    /** 收起输入法 */
    public static void hideIMFPanel(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens without the input method service or a view to take the window token
        // from.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 打开另一个界面 */
    public static void redirectActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting from a non-Activity context needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
