/*
 * Formats a Date with a pattern in the device's default locale, which is read again on every call.
 */
package com.garrino.cdr.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private DateUtils() {
		throw new IllegalStateException("DateUtils class");
	}

	public static String format(Date date, String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return simpleDateFormat.format(date);
	}
}
