/*
 * Every method reads the current screen size from the application instance on each call. It then
 * multiplies by the width ratio (width/1920) or the height ratio (height/1080). The float
 * text-size overloads that take an int or a String also divide by the display density.
 */
package com.mivaro.tv.ebuy.utils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

/**
 * Scales sizes designed for a 1920x1080 screen to the real screen size held by the running
 * Application.
 */
public class TextUtil {
    public static float formateTextSize(float orgSize, String formate) {
        int wWidth  = SuningTVEBuyApplication.getInstance().getScreenWidth();
        int wHeight = SuningTVEBuyApplication.getInstance().getScreenHeight();

        double scale = 1;
        // A null mode counts as "WIDTH". Any other unknown string leaves the scale at 1, so the
        // size comes back unchanged.
        if(formate == null) {
            formate = "WIDTH";
        }
        if ("WIDTH".equals(formate)) {
            scale = (double) wWidth / ((double)1920);
        }
        else if ("HEIGHT".equals(formate)) {
            scale = (double) wHeight / ((double)1080);
        }
        return (float) (orgSize * scale);
    }
    
    public static int formateTextSize(int orgSize, String formate) {
        int wWidth  = SuningTVEBuyApplication.getInstance().getScreenWidth();
        int wHeight = SuningTVEBuyApplication.getInstance().getScreenHeight();

        double scale = 1;
        if(formate == null) {
            formate = "WIDTH";
        }
        if ("WIDTH".equals(formate)) {
            scale = (double) wWidth / ((double)1920);
        }
        else if ("HEIGHT".equals(formate)) {
            scale = (double) wHeight / ((double)1080);
        }
        // Truncates toward zero, so 22 at width 1280 gives 14.67 and returns 14.
        return (int) (orgSize * scale);
    }
    
    public static float formateTextSize(int orgSize) {

        // Height-scaled and then divided by density, so 48 on a 720-high screen at density 1.5
        // gives 32 / 1.5, about 21.3.
        return formateTextSize(Float.parseFloat (String.valueOf (orgSize)), "HEIGHT") / SuningTVEBuyApplication.getInstance().getDensity();
    }
    
    public static float formateTextSize(String size) {
        
        // Width-scaled and then divided by density. A non-numeric string makes Integer.parseInt
        // throw NumberFormatException.
        return formateTextSize((float)Integer.parseInt(size), "WIDTH") / SuningTVEBuyApplication.getInstance().getDensity() ;
    }
    
    public static int formateTextSize(String size, String formate) {
          return formateTextSize(Integer.parseInt(size), formate);
    }
    
    public static float getWindowScale() {
        float normal = 1920;
        float fact = (float)SuningTVEBuyApplication.getInstance().getScreenWidth();
        return fact/normal;
    }
    
    public static int getWidthSize(int size) {
        // Truncates, so 220 on a 1366-wide screen gives 156.52 and returns 156.
        return (int)(size * getWindowScale());
    }
    
    
    public static int getHightSize(int size) {
        // Dividing by 1080.0 keeps the ratio fractional instead of integer division, which would
        // give zero on screens under 1080 high.
        return (int)((SuningTVEBuyApplication.getInstance().getScreenHeight()/1080.0) * size);
    }
    
    
}
