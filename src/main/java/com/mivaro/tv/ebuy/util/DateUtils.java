/*
 * Formats a date by a pattern in the default locale, building a new SimpleDateFormat for each
 * call.
 */
package com.mivaro.tv.ebuy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	
	public static String formatDate( Date date, String pattern ) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
		return formatter.format(date);
	}
}
