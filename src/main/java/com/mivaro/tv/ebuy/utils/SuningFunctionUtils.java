package com.mivaro.tv.ebuy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.mivaro.tv.ebuy.image.Paths;
import com.mivaro.tv.ebuy.logical.shoppingcart.ShoppingCartProcessor;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.sdk.logger.LogX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 电视版旧界面使用的工具方法
 */
public final class SuningFunctionUtils {

    /** 图片缓存目录 */
    public static final String CACHE_DRECTORY = Paths.cacheDirectory();

    /**
     * Used for both the connect and the read timeout, 10 s each.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private SuningFunctionUtils() {
    }

    /**
     * 价格格式化：整数部分每 3 位加逗号，保留 2 位小数；空串、null、"null" 为 "0"。
     */
    public static String formatePrice(String price) {
        return FunctionUtils.formatePrice(price);
    }

    /** 把 HTML 文本转为可显示的文本，null 为空文本 */
    public static Spanned htmlfrom(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /** MD5 的 32 位小写十六进制串 */
    public static String getMD5Str(String str) {
        return AppUtils2.md5(str);
    }

    /** 当前可用的网络，没有时为 null */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 清空本地购物车 */
    public static void clearShoppingCart() {
        // Builds a new processor on every call.
        new ShoppingCartProcessor().deleteAllShoppingCartGoods();
    }

    /** 列表逐项淡入、自上滑入的动画 */
    public static LayoutAnimationController getListAnimationController() {
        AnimationSet set = new AnimationSet(true);
        // Each item fades in over 50 ms while sliding down one own height in 100 ms.
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(50);
        set.addAnimation(alpha);
        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(100);
        set.addAnimation(translate);
        // The delay is half the set's 100 ms duration, so each item starts 50 ms after the one
        // before.
        return new LayoutAnimationController(set, 0.5f);
    }

    /** 让视图的大小与窗口一致 */
    public static void backgroundSuitWindow(Activity activity, View view) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Sets only minimum sizes, so the view can still grow but never shrinks below the window.
        view.setMinimumWidth(dm.widthPixels);
        view.setMinimumHeight(dm.heightPixels);
    }

    public static int dip2px(Context context, float dip) {
        // Rounds half up for positive values: 3 dip at density 1.5 gives 4.5 + 0.5, which is 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /** 读取本地图片（原样解码），失败为 null */
    public static Bitmap getBitmapFromSd(String path) {
        // decodeFile itself returns null when the file is missing or undecodable. Catching
        // OutOfMemoryError turns a huge image into null instead of a crash.
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            LogX.jw("SuningFunctionUtils", e);
            return null;
        }
    }

    /** 读取本地图片，按 RGB_565 解码以省内存，失败为 null */
    public static Bitmap decodeBitmapFromSDCard(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            LogX.jw("SuningFunctionUtils", e);
            return null;
        }
    }

    /** 从网络下载图片，失败为 null */
    public static Bitmap returnBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // A malformed URL or network failure is an IOException and gives null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(CONNECT_TIMEOUT);
            is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            LogX.jw("SuningFunctionUtils", e);
            return null;
        } catch (OutOfMemoryError e) {
            LogX.jw("SuningFunctionUtils", e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogX.jw("SuningFunctionUtils", e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 把图片存到 path（目录不存在时建立）。bitmap 为 null 时不存。
     *
     * @param isCompress 为 true 时以 80 的质量压缩，否则质量 100
     */
    public static void saveMyBitmap(String path, Bitmap bitmap, boolean isCompress, Bitmap.CompressFormat format)
            throws IOException {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // If the directory can't be created, opening the stream below throws FileNotFoundException
        // to the caller.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Creates the file or truncates an existing one.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, isCompress ? 80 : 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /** 删除目录下的所有文件（含子目录中的） */
    public static void deleteCacheFiles(String dirPath) {
        deleteFiles(new File(dirPath));
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Empties a subdirectory before deleting it, since File.delete fails on a non-empty
            // directory. Failed deletes are ignored, and dirPath itself is kept.
            if (f.isDirectory()) {
                deleteFiles(f);
            }
            f.delete();
        }
    }
}
