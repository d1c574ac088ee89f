/*
 * Converts sizes designed for a 1920x1080 screen to the current screen. It scales by the ratio of
 * the real width or height to that reference, reading screen size and density from the application
 * singleton.
 */
package com.mivaro.tv.ebuy.util;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

/**
 * 屏幕转换工具方法 <br>
 * 以1920*1080为基准，将尺寸按实际屏幕换算成px<br>
 */

public class ScreenUtil {

    /**
     * 获取以1920*1080为标准的屏幕宽度比，放大或缩小比列
     */
    public static float widthRatio() {
        // On a 1280-wide screen the ratio is 1280 / 1920 = 0.667.
        float ratio =
                (float) SuningTVEBuyApplication.getInstance().getScreenWidth()
                        / 1920.0F;
        return ratio;
    }

    /**
     * 以1920*1080为基准的屏幕长宽比例值来计算碎片布局开发中实际屏幕适配对应值 instead of STT tool <br>
     * define sttWH = WIDTH or HEIGHT
     * 
     * @param referVal
     *            distance in standard resolution 1920*1080
     */
    public static float scaleByScreen(float referVal, String sttWH) {
        int width = SuningTVEBuyApplication.getInstance().getScreenWidth();
        int height = SuningTVEBuyApplication.getInstance().getScreenHeight();
        double ratio = 1;
        // A null sttWH counts as "WIDTH", and any other unrecognised string keeps ratio 1 and
        // returns referVal unchanged. For example, on a 1280x720 screen, 90 with "HEIGHT" gives 90
        // * 720 / 1080 = 60.
        if (null == sttWH)
            sttWH = "WIDTH";

        if ("WIDTH".equals(sttWH)) {
            ratio = width / 1920.0F;
        } else if ("HEIGHT".equals(sttWH)) {
            ratio = height / 1080.0F;
        }
        return (float) (referVal * ratio);
    }

    /***
     * 以1920*1080为基准的屏幕高度比例值来计算碎片布局开发中实际屏幕适配对应值
     * 
     * @see {@link #scaleByScreen(float, String)}
     */
    public static float scaleHeight(int value) {
        // The scaled value is also divided by screen density: on a 1920x1080 screen with density
        // 2.0, 100 becomes 50.
        return (scaleByScreen(Float.parseFloat(String.valueOf(value)), "HEIGHT") /
                SuningTVEBuyApplication
                        .getInstance().getDensity());
    }

    /***
     * 以1920*1080为基准的屏幕宽度比例值来计算碎片布局开发中实际屏幕适配对应值
     * 
     * @see {@link #scaleByScreen(float, String)}
     */
    public static float scaleWidth(String value) {
        // A non-numeric value throws NumberFormatException, and null throws NullPointerException.
        return scaleByScreen(Float.parseFloat(value), "WIDTH") / SuningTVEBuyApplication.getInstance().getDensity();
    }

    /** 同 scaleWidth，取整数尺寸（字号等） */
    public static float scaleSize(int value) {
        return scaleWidth(String.valueOf(value));
    }

    public static float scaleTextSize(int value) {
        return scaleWidth(String.valueOf(value));
    }

    /***
     * 根据屏幕宽度比来判断 单位转换为真实的px
     */
    public static int toWidthPx(int width) {
        float value = width * widthRatio();
        // The cast truncates: 100 on a 1280-wide screen gives 66.67, returned as 66. Unlike
        // scaleWidth, there is no density division.
        return (int) value;
    }

    /***
     * 根据屏幕高度比来判断 单位转换为真实的px
     */
    public static int toHeightPx(int height) {
        // The same truncation applies to height: 100 on a 720-high screen gives 66.67, returned as
        // 66.
        return (int) (SuningTVEBuyApplication.getInstance().getScreenHeight() / 1080f * height);
    }

}
