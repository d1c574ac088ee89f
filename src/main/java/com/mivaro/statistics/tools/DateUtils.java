/*
 * Formats the current time in the default time zone as a 17-digit string, from the year down to
 * milliseconds.
 */
package com.mivaro.statistics.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateUtils {
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Long.valueOf(Calendar.getInstance().getTimeInMillis())).toString();
    }
}
