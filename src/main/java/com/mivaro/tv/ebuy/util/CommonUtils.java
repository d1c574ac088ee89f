package com.mivaro.tv.ebuy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.network.NetworkConfig;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonUtils {
    /**
     * Pads longer than this skip the single-char fast path and go through the String version of
     * leftPad.
     */
    private static final int PAD_LIMIT = 8192;

    public CommonUtils() {
    }

    /**
     * 获取焦点
     */
    public static void getFocus(View v) {
        if (v == null) {
            return;
        }
        // Focusability is set before the request, because requestFocus fails on a view that is not
        // focusable.
        setFocus(v, true);
        if (v.isInTouchMode()) {
            v.requestFocusFromTouch();
        } else {
            v.requestFocus();
        }
    }

    /**
     * 设置是否可以获取焦点
     */
    public static void setFocus(View v, boolean focus) {
        if (v == null) {
            return;
        }
        // In touch mode the view is also enabled or disabled, not just made focusable. Passing
        // false greys it out.
        if (v.isInTouchMode()) {
            v.setFocusable(focus);
            v.setEnabled(focus);
        } else {
            v.setFocusableInTouchMode(focus);
        }
    }

    public static void intent(Context context, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent();

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(context, activityClass);
        context.startActivity(intent);
    }

    // 最近一次焦点框所在的屏幕坐标，供快付指引定位
    private static int focusX, focusY;

    /**
     * 设置焦点显示框，位置取view在屏幕上的坐标
     * 
     * @param view
     *            需要显示边框的控件
     * @param content
     *            添加边框的容器
     * @param focusPaddingStyle
     *            边框在view基础上的调整值(左、上、宽、高)
     * @param res
     *            边框背景资源
     */
    public static void setFocusView(View view, ViewGroup content,
            int[] focusPaddingStyle, int res) {
        if (view == null || content == null) {
            return;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int heigth = view.getHeight();

        // The screen position is saved before any padding is applied. The simplepay guides are
        // placed from these unpadded coordinates.
        focusX = left;
        focusY = top;

        // At most one tagged focus frame exists per container. It is reused and re-added, so it
        // ends up on top of the z-order.
        ImageView focusView = (ImageView) content.findViewWithTag("focusView");

        if (focusView == null) {
            focusView = new ImageView(view.getContext());
            focusView.setTag("focusView");
        } else {
            content.removeView(focusView);
        }

        focusView.setBackgroundResource(res);
        // A view at (0,0) is treated as not yet laid out, and the frame is hidden.
        if (left == 0 && top == 0) {
            focusView.setVisibility(View.INVISIBLE);
        } else {
            focusView.setVisibility(View.VISIBLE);
        }

        // The padding array applies only when it has exactly 4 entries: left, top, width and
        // height deltas. Any other length is ignored.
        if (focusPaddingStyle != null && focusPaddingStyle.length == 4) {
            left = left + focusPaddingStyle[0];
            top = top + focusPaddingStyle[1];
            width = width + focusPaddingStyle[2];
            heigth = heigth + focusPaddingStyle[3];
        }

        // Screen coordinates are used as margins. This lines up only when the container itself
        // starts at the screen origin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, heigth);

        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;

        focusView.setLayoutParams(layoutParams);

        content.addView(focusView);
    }

    public static void clearFocusView(ViewGroup content) {
        if (content == null) {
            return;
        }
        View view = content.findViewWithTag("focusView");
        if (view != null) {
            content.removeView(view);
        }
    }

    /**
     * 剪切出圆角的效果图
     * 
     * @param bitmap
     * @param pixels
     * @return
     */
    public static Bitmap roundCorners(Bitmap bitmap, float pixels) {
        // Null in, null out. Otherwise a new ARGB_8888 bitmap the size of the source is always
        // returned.
        if (bitmap == null)
            return bitmap;
        int tw = bitmap.getWidth();
        int th = bitmap.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿

        paint.setColor(Color.WHITE);
        // 圆角图片
        Bitmap output = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // 先画了一个圆角矩形
        canvas.drawRoundRect(new RectF(0, 0, tw, th), pixels, pixels, paint);
        // 再把原来的bitmap画到现在的bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 设置textview的样式 当长度长于控件长度时设置滚动的效果
     * 
     * @param tv
     * @param enableMarquee
     */
    public static void setMarquee(TextView tv, boolean enableMarquee) {
        if (tv == null) {
            return;
        }
        if (enableMarquee) {
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            // With enableMarquee false, single line is still forced, but any existing ellipsize is
            // left as it was.
            tv.setSingleLine(true);
        }
    }

    /**
     * Null or empty input returns 0, which looks the same as a delimiter found at index 0. A
     * missing delimiter returns -1.
     */
    public static int getDelimiterIndex(String str, String delimiter) {
        if (null != str && !"".equals(str)) {
            return str.indexOf(delimiter);
        } else {
            return 0;
        }
    }

    /**
     * 根据URL下载图片
     * 
     * @param urlString
     * @return
     */
    public static Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        URL url = null;
        HttpURLConnection urlConnection = null;
        try {
            url = new URL(urlString);
            urlConnection = (HttpURLConnection) SNInstrumentation
                    .openConnection(url);
            // The whole image is decoded on the calling thread, so do not call this from the UI
            // thread. On an IO error the result is null.
            bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * 设置view的可见性
     * 
     * @param view
     * @param visibilityState
     *            例如：View.GONE
     */
    public static void setViewVisible(View view, int visibilityState) {
        if (view != null) {
            view.setVisibility(visibilityState);
        }
    }

    /*
     * 添加快付的加入购物车指引
     * 
     * @param context
     * 
     * @param content
     */
    public static void addSimplepayGuideCart(Context context,
            RelativeLayout content) {
        ImageView guideCartView = new ImageView(context);
        // The fixed ids 1111, 2222 and 3333 are how the remove methods find these guides. Adding
        // the same guide twice leaves a duplicate that remove will not clear.
        guideCartView.setId(1111);

        guideCartView.setBackgroundResource(R.drawable.bg_simplepay_guide_cart);
        int width = TextUtil.getWidthSize(600);
        int height = TextUtil.getHightSize(151);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);

        // The guide is shifted left by 2/3 of its width and placed above the last focus position.
        // For example, a width of 600 gives an offset of 400.
        layoutParams.leftMargin = focusX - Math.round(width * 2 / 3.0f);
        layoutParams.topMargin = focusY - height;

        content.addView(guideCartView, layoutParams);
    }

    /*
     * 移除快付中加入购物车指引
     * 
     * @param context
     * 
     * @param content
     */
    public static void removeSimplepayGuideCart(Context context,
            RelativeLayout content) {
        // This requires an Activity context and looks the view up in the whole window. If it is
        // missing, removeView(null) is called.
        ImageView imageView = (ImageView) ((Activity) context)
                .findViewById(1111);
        content.removeView(imageView);
    }

    /*
     * 添加快付主页指引
     * 
     * @param context
     * 
     * @param content @param isLeft 是否是在左边
     */
    public static void addSimplepayGuideHome(Context context,
            RelativeLayout content, boolean isLeft) {
        ImageView guideView = new ImageView(context);
        guideView.setId(2222);
        int width = TextUtil.getWidthSize(671);
        int height = TextUtil.getHightSize(52);
        int leftMargin = 0;
        int topMargin = 0;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);
        if (isLeft) {
            guideView
                    .setBackgroundResource(R.drawable.bg_simplepay_guide_home_left);
            leftMargin = focusX + TextUtil.getWidthSize(280);
            topMargin = focusY + TextUtil.getHightSize(340);
        } else {
            guideView
                    .setBackgroundResource(R.drawable.bg_simplepay_guide_home_right);
            // The right-hand guide ends exactly at the focus x. The left-hand one starts 280
            // scaled units to the right of it.
            leftMargin = focusX - width;
            topMargin = focusY + TextUtil.getHightSize(340);
        }
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        content.addView(guideView, layoutParams);
    }

    /*
     * 移除快付中主页指引
     * 
     * @param context
     * 
     * @param content
     */
    public static void removeSimplepayGuideHome(Context context,
            RelativeLayout content) {
        ImageView imageView = (ImageView) ((Activity) context)
                .findViewById(2222);
        content.removeView(imageView);
    }

    /*
     * 添加快付详情指引
     * 
     * @param context
     * 
     * @param content
     */
    public static void addSimplepayGuideDetail(Context context,
            RelativeLayout content) {
        ImageView guideDetailView = new ImageView(context);
        guideDetailView.setId(3333);
        guideDetailView
                .setBackgroundResource(R.drawable.bg_simplepay_guide_cart);
        int width = TextUtil.getWidthSize(600);
        int height = TextUtil.getHightSize(151);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);
        // Uses the same art and offsets as the cart guide; only the id differs.
        layoutParams.leftMargin = focusX - Math.round(width * 2 / 3.0f);
        layoutParams.topMargin = focusY - height;

        content.addView(guideDetailView, layoutParams);
    }

    /*
     * 移除快付中详情指引
     * 
     * @param context
     * 
     * @param content
     */
    public static void removeSimplepayGuideDetail(Context context,
            RelativeLayout content) {
        ImageView imageView = (ImageView) ((Activity) context)
                .findViewById(3333);
        content.removeView(imageView);
    }

    /**
     * 按https开关补全或替换链接的协议头
     * 
     * @param url
     */
    public static String convertHttp(String url) {
        LogUtil.d("convertHttp", "original=" + url);
        if (!TextUtils.isEmpty(url)) {
            String modeFlag = NetworkConfig.mHttpsInnerFlag;
            // Existing https links are never changed. "//host" gets a scheme from the flag, and
            // http becomes https only when the flag is "1".
            if (!url.startsWith("https://")) {
                if (url.startsWith("//")) {
                    if ("1".equals(modeFlag)) {
                        url = "https:" + url;
                    } else {
                        url = "http:" + url;
                    }
                } else {
                    if ("1".equals(modeFlag)
                            && url.startsWith("http://")) {
                        url = url.replaceFirst("http://",
                                "https://");
                    }
                }
            }
            LogUtil.d("convertHttp", "result=" + url);
        }
        return url;
    }

    /**
     * <p>
     * Returns padding using the specified delimiter repeated
     * to a given length.
     * </p>
     * 
     * <pre>
     * CommonUtils.repeat('e', 0)  = ""
     * CommonUtils.repeat('e', 3)  = "eee"
     * </pre>
     * 
     * <p>
     * Note: this method doesn't not support padding with
     * <a href="http://www.unicode.org/glossary/#supplementary_character">Unicode Supplementary Characters</a>
     * as they require a pair of <code>char</code>s to be represented.
     * </p>
     * 
     * @param ch
     *            character to repeat
     * @param repeat
     *            number of times to repeat char
     * @return String with repeated character
     */
    public static String repeat(char ch, int repeat) {
        // A negative repeat throws NegativeArraySizeException. leftPad never passes one, because
        // it returns early when pads <= 0.
        char[] buf = new char[repeat];
        for (int i = repeat - 1; i >= 0; i--) {
            buf[i] = ch;
        }
        return new String(buf);
    }

    /**
     * <p>
     * Left pad a String with a specified character.
     * </p>
     * 
     * <p>
     * Pad to a size of <code>size</code>.
     * </p>
     * 
     * <pre>
     * CommonUtils.leftPad(null, *, *)     = null
     * CommonUtils.leftPad("", 3, 'z')     = "zzz"
     * CommonUtils.leftPad("bat", 3, 'z')  = "bat"
     * CommonUtils.leftPad("bat", 5, 'z')  = "zzbat"
     * CommonUtils.leftPad("bat", 1, 'z')  = "bat"
     * CommonUtils.leftPad("bat", -1, 'z') = "bat"
     * </pre>
     * 
     * @param str
     *            the String to pad out, may be null
     * @param size
     *            the size to pad to
     * @param padChar
     *            the character to pad with
     * @return left padded String or original String if no padding is necessary,
     *         <code>null</code> if null String input
     */
    public static String leftPad(String str, int size, char padChar) {
        if (str == null) {
            return null;
        }
        int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (pads > PAD_LIMIT) {
            // The String version will not call back into this one for pads above PAD_LIMIT,
            // because of its own padLen == 1 check, so the recursion stops.
            return leftPad(str, size, String.valueOf(padChar));
        }
        return repeat(padChar, pads).concat(str);
    }

    /**
     * <p>
     * Checks if a String is empty ("") or null.
     * </p>
     * 
     * <pre>
     * CommonUtils.isEmpty(null)      = true
     * CommonUtils.isEmpty("")        = true
     * CommonUtils.isEmpty(" ")       = false
     * CommonUtils.isEmpty("bob")     = false
     * CommonUtils.isEmpty("  bob  ") = false
     * </pre>
     * 
     * @param str
     *            the String to check, may be null
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * <p>
     * Left pad a String with a specified String.
     * </p>
     * 
     * <p>
     * Pad to a size of <code>size</code>.
     * </p>
     * 
     * <pre>
     * CommonUtils.leftPad(null, *, *)      = null
     * CommonUtils.leftPad("", 3, "z")      = "zzz"
     * CommonUtils.leftPad("bat", 3, "yz")  = "bat"
     * CommonUtils.leftPad("bat", 5, "yz")  = "yzbat"
     * CommonUtils.leftPad("bat", 8, "yz")  = "yzyzybat"
     * CommonUtils.leftPad("bat", 1, "yz")  = "bat"
     * CommonUtils.leftPad("bat", -1, "yz") = "bat"
     * CommonUtils.leftPad("bat", 5, null)  = "  bat"
     * CommonUtils.leftPad("bat", 5, "")    = "  bat"
     * </pre>
     * 
     * @param str
     *            the String to pad out, may be null
     * @param size
     *            the size to pad to
     * @param padStr
     *            the String to pad with, null or empty treated as single space
     * @return left padded String or original String if no padding is necessary,
     *         <code>null</code> if null String input
     */
    public static String leftPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        if (isEmpty(padStr)) {
            padStr = " ";
        }
        int padLen = padStr.length();
        int strLen = str.length();
        int pads = size - strLen;
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (padLen == 1 && pads <= PAD_LIMIT) {
            return leftPad(str, size, padStr.charAt(0));
        }

        if (pads == padLen) {
            return padStr.concat(str);
        } else if (pads < padLen) {
            return padStr.substring(0, pads).concat(str);
        } else {
            char[] padding = new char[pads];
            char[] padChars = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                // The pad string repeats cyclically and is cut at the pad length. For example,
                // "yz" padded to 5 gives "yzyzy".
                padding[i] = padChars[i % padLen];
            }
            return new String(padding).concat(str);
        }
    }

    /**
     * 格式化商品编码，如果商品编码为空，则返回18个字符0
     * 如果商品编码小于18位，则左侧补0到18位
     * @param cmmdtyCode
     * @return 格式化 后的商品编码
     */
    public static String formatCmmdtyCode(String cmmdtyCode) {
        String cmmd = "";
        // Whitespace-only input is not empty. It trims to length 0, so it pads to 18 zeros.
        if (isEmpty(cmmdtyCode)) {
            cmmd = "000000000000000000";
        } else if (cmmdtyCode.trim().length() < 18) {
            cmmd = leftPad(cmmdtyCode.trim(), 18, "0");
            LogUtil.d("商品编码补足18位[{}]-->[{}]", cmmdtyCode + "-->" + cmmd);
        } else {
            // Codes of 18 characters or more are returned untrimmed and uncut.
            cmmd = cmmdtyCode;
        }

        return cmmd;
    }

    /**
     * 格式化店铺编码，如果店铺编码为空，则返回10个字符0
     * 如果店铺编码小于10位,则左侧补0到10位
     * @param shopCode
     * @return 格式化后的店铺编码
     */
    public static String formatShopCode(String shopCode) {
        String shoCode = "";
        if (isEmpty(shopCode)) {
            shoCode = "0000000000";
        } else if (shopCode.trim().length() < 10) {
            // For example, "12345" becomes "0000012345".
            shoCode = leftPad(shopCode.trim(), 10, "0");
            LogUtil.d("店铺编码补足10位[{}]-->[{}]", shopCode + "-->" + shoCode);
        } else {
            shoCode = shopCode;
        }

        return shoCode;
    }

    /**
     * 获取有效的商品编码，有效的商品编码为商品编码最左侧前有连续0的字符去除
     *      如：000000000000012345 格式化后为12345
     *          012345000000000000 格式化后为12345000000000000
     *          045000032000000000 格式化后为45000032000000000
     *      全部为0时返回原编码
     * @param cmmdtyCode
     * @return
     */
    public static String getValidCmmdtyCode(String cmmdtyCode) {
        String cmmd = "";
        if (isEmpty(cmmdtyCode)) {
            cmmd = "";
        } else {
            // Only leading zeros after trimming are removed. A code that is all zeros falls
            // through and returns untrimmed.
            if (cmmdtyCode.trim().startsWith("0")) {
                char[] strs = cmmdtyCode.trim().toCharArray();
                for (int i = 0; i < strs.length; i++) {
                    if (strs[i] != '0') {
                        cmmd = cmmdtyCode.trim().substring(i);
                        LogUtil.d("获取有效商品编码[{}]-->[{}]", cmmdtyCode + "-->" + cmmd);
                        return cmmd;
                    }
                }
            }
            cmmd = cmmdtyCode;
        }

        return cmmd;
    }
}
