/*
 * Non-instantiable holder of one public YouTube API key constant.
 */
package com.garrino.cdr.utils;

public class YoutubeUtils {

	private YoutubeUtils() {
		throw new IllegalStateException("Utility class");
	}

	public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
}
