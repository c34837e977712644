/*
 * Holds two shared date formats for server timestamps.
 */
package com.garrino.cdr.etg.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class EtgDateUtils
{
	public static final SimpleDateFormat DATE_SESSION_SERVER_FORMAT =
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

	/**
	 * The quoted Z is literal text, so this format relies on the UTC zone set below. The session
	 * format prints the device's own offset instead.
	 */
	public static final SimpleDateFormat DATE_SERVER_FORMAT =
			new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss.S'Z'", Locale.ENGLISH);

	static
	{
		DATE_SERVER_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

    private EtgDateUtils()
    {
        throw new IllegalStateException("Utility class");
    }
}
