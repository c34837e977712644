/*
 * Static helpers that build new Calendar objects from a Date or another Calendar, shift them
 * without touching the input, and format dates with a given pattern and locale.
 */
package com.garrino.cdr.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

	private CalendarUtils() {
		throw new IllegalStateException("CalendarUtils class");
	}

	public static Calendar create(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Only the instant is copied, so the result uses the default time zone and locale rather than
	 * those of the argument.
	 */
	public static Calendar create(Calendar calendar) {
		Calendar result = Calendar.getInstance();
		result.setTime(calendar.getTime());
		return result;
	}

	/**
	 * Works on a copy, so the argument is unchanged; adding 90 to Calendar.MINUTE at 23:00 gives
	 * 00:30 on the next day.
	 */
	public static Calendar add(Calendar calendar, int field, int value) {
		Calendar result = Calendar.getInstance();
		result.setTime(calendar.getTime());
		result.add(field, value);
		return result;
	}

	public static String format(Date date, String format, Locale locale) {
		// A new formatter is built per call because SimpleDateFormat instances are not safe to
		// share between threads.
		SimpleDateFormat hourFormat = new SimpleDateFormat(format, locale);
		return hourFormat.format(date);
	}
}
