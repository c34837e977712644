/*
 * Static wrappers that send log messages, non-fatal exceptions and custom string keys to
 * Crashlytics.
 */
package com.garrino.cdr.utils;

import com.crashlytics.android.Crashlytics;

public class LogUtils {

	private LogUtils() {
		throw new IllegalStateException("Utility class");
	}

	public static void log(String className, Throwable throwable) {
		Crashlytics.logException(throwable);
	}

	public static void log(String className, String message, Throwable throwable) {
		// The message is logged first, then the throwable is recorded as a non-fatal event.
		Crashlytics.log(message);
		Crashlytics.logException(throwable);
	}

	public static void log(String className, String message) {
		Crashlytics.log(message);
	}

	/**
	 * The key and value are attached to reports Crashlytics sends later.
	 */
	public static void setKey(String key, String value) {
		Crashlytics.setString(key, value);
	}
}
