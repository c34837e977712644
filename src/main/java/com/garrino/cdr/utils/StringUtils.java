/*
 * Case-insensitive comparison where null on either side, even both, gives false; "ABC" and "abc"
 * give true.
 */
package com.garrino.cdr.utils;

public class StringUtils {

	private StringUtils() {
		throw new IllegalStateException("StringUtils class");
	}

	public static boolean equalsIgnoreCase(String string1, String string2) {
		return string1 != null &&
				string2 != null &&
				string1.length() == string2.length() &&
				string1.equalsIgnoreCase(string2);
	}
}
