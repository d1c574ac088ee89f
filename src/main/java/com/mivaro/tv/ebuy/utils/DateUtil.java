package com.mivaro.tv.ebuy.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateUtil {
    /**
     * Returns the earlier of two yyyy-MM-dd dates, or date1 on a tie. Returns null if either fails
     * to parse; a null argument throws.
     */
    public static String compareTo(String date1, String date2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        String date = null;
        try {
            Date time1 = df.parse(date1.toString());
            Date time2 = df.parse(date2.toString());
            int i = time1.compareTo(time2);
            if (i == 0) {
                date = date1;
            } else if (i > 0) {
                date = date2;
            } else {
                date = date1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Returns the input unchanged.
     */
    public static String FormatDate(String inputMsg) {
        return inputMsg;
    }

    /**
     * Starts from a fixed upper bound, so an empty list or all-later dates return that bound. An
     * entry that is not a yyyy-MM-dd date (compareTo gives null for it) is passed over.
     */
    public static String SelectMinTime(List<String> inputMsg) {
        int count = inputMsg.size();
        String dateMax = "2020-11-10";
        String dateMin = dateMax;
        for (int i = 0; i < count; i++) {
            String date = compareTo(dateMin, inputMsg.get(i));
            if (date != null) {
                dateMin = date;
            }
        }
        return dateMin;
    }
}
