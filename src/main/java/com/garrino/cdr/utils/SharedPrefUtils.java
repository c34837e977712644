/*
 * Static getters and setters for app settings and counters kept in one preferences file: a goal
 * and its creation time, a database string, a text-to-speech switch, rating-prompt flags and
 * counters, an ads time, and YouTube account values. Each method reopens the file by name. Android
 * keeps one instance per name in a process, so all methods share the same in-memory values.
 * Setters use apply, which updates memory at once and writes to disk in the background, so a
 * getter called right after a setter already sees the new value.
 */
package com.garrino.cdr.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in one preferences file opened with Context.MODE_PRIVATE. The stored key strings
 * must stay unchanged, or values saved earlier stop being found.
 */
public class SharedPrefUtils {

	/**
	 * Name of the preferences file that every method opens.
	 */
	private static final String CDR_PREFERENCES = "CDR_PREFERENCES";
	private static final String GOAL_KEY_PREF = "KEY_GOAL";
	private static final String GOAL_TIME_KEY_PREF = "KEY_GOAL_TIME";
	private static final String DB_KEY_PREF = "DATABASE_KEY";
	private static final String TTS_ENABLE_KEY_PREF = "TTS_ENABLE_KEY_PREF";
	private static final String RATING_DISPLAY_KEY_PREF = "RATING_DISPLAY_KEY_PREF";
	private static final String RATING_NB_LATER_KEY_PREF = "RATING_NB_LATER_QUIZ_KEY_PREF";
	private static final String RATING_DISPLAY_QUIZ_KEY_PREF = "RATING_DISPLAY_QUIZ_KEY_PREF";
	private static final String RATING_DISPLAY_YOUTUBE_KEY_PREF = "RATING_DISPLAY_YOUTUBE_KEY_PREF";
	private static final String RATING_NB_START_KEY_PREF = "RATING_NB_START_KEY_PREF";
	private static final String RATING_DISPLAY_BOOKING_KEY_PREF = "RATING_DISPLAY_BOOKING_KEY_PREF";
	private static final String TIME_ADS = "TIME_ADS";
	private static final String EMAIL_YOUTUBE = "EMAIL_YOUTUBE";
	private static final String USERNAME_YOUTUBE = "USERNAME_YOUTUBE";

	/**
	 * Throws so the class is never instantiated, even through reflection.
	 */
	private SharedPrefUtils() {
		throw new IllegalStateException("Utility class");
	}

	public static void setGoal(Context context, int goal) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt(GOAL_KEY_PREF, goal);

		editor.apply();
	}

	/**
	 * Returns 0 both when no goal was set and after removeGoal, so a stored 0 cannot be told apart
	 * from a missing one.
	 */
	public static int getGoal(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);

		return preferences.getInt(GOAL_KEY_PREF, 0);
	}

	public static void setGoalCreatedAt(Context context, long timeCreated) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putLong(GOAL_TIME_KEY_PREF, timeCreated);

		editor.apply();
	}

	/**
	 * Gives back whatever long the caller stored, or 0 when nothing is stored.
	 */
	public static long getGoalCreatedAt(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getLong(GOAL_TIME_KEY_PREF, 0);
	}

	/**
	 * Both keys are removed in one editor, so a single apply drops the goal and its time together.
	 */
	public static void removeGoal(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.remove(GOAL_KEY_PREF);
		editor.remove(GOAL_TIME_KEY_PREF);

		editor.apply();
	}

	/**
	 * Passing null for a string is the same as removing the key, so getDataBase then returns null
	 * again.
	 */
	public static void setDataBase(Context context, String database) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(DB_KEY_PREF, database);

		editor.apply();
	}

	/**
	 * Returns null when no value has been stored.
	 */
	public static String getDataBase(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getString(DB_KEY_PREF, null);
	}

	/**
	 * Defaults to true, so text-to-speech counts as on until setTts stores false.
	 */
	public static boolean getTts(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getBoolean(TTS_ENABLE_KEY_PREF, true);
	}

	public static void setTts(Context context, boolean isEnable) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(TTS_ENABLE_KEY_PREF, isEnable);

		editor.apply();
	}


	/**
	 * True only while the flag is still unset and the later count is at most 3; after four calls
	 * to addRatingNbLater it returns false, even though the flag itself is still true.
	 */
	public static boolean getRatingDisplay(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		Boolean ratingDisplay = preferences.getBoolean(RATING_DISPLAY_KEY_PREF, true);
		int nbLaterQuiz = getRatingNbLater(context);

		return ratingDisplay && nbLaterQuiz <= 3;
	}

	/**
	 * Only ever writes false, and nothing in this class sets the flag back to true, so once called
	 * getRatingDisplay stays false.
	 */
	public static void setRatingDisplay(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(RATING_DISPLAY_KEY_PREF, false);

		editor.apply();
	}


	/**
	 * Starts at 0 when the key has never been written.
	 */
	private static int getRatingNbLater(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getInt(RATING_NB_LATER_KEY_PREF, 0);
	}

	/**
	 * Reads the current count and stores it plus one; the first call stores 1, and
	 * getRatingNbLater sees the new value at once.
	 */
	public static void addRatingNbLater(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt(RATING_NB_LATER_KEY_PREF, getRatingNbLater(context) + 1);

		editor.apply();
	}


	/**
	 * Defaults to true until setRatingDisplayQuiz stores false; the flag never returns to true
	 * here.
	 */
	public static boolean getRatingDisplayQuiz(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getBoolean(RATING_DISPLAY_QUIZ_KEY_PREF, true);
	}

	public static void setRatingDisplayQuiz(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(RATING_DISPLAY_QUIZ_KEY_PREF, false);

		editor.apply();
	}


	/**
	 * Defaults to true until setRatingDisplayYoutube stores false; the flag never returns to true
	 * here.
	 */
	public static boolean getRatingDisplayYoutube(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getBoolean(RATING_DISPLAY_YOUTUBE_KEY_PREF, true);
	}

	public static void setRatingDisplayYoutube(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(RATING_DISPLAY_YOUTUBE_KEY_PREF, false);

		editor.apply();
	}


	/**
	 * Defaults to true until setRatingDisplayBooking stores false; the flag never returns to true
	 * here.
	 */
	public static boolean getRatingDisplayBooking(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getBoolean(RATING_DISPLAY_BOOKING_KEY_PREF, true);
	}

	public static void setRatingDisplayBooking(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(RATING_DISPLAY_BOOKING_KEY_PREF, false);

		editor.apply();
	}

	/**
	 * After nine calls to addRatingNbStart this is still false; the tenth call makes it true, and
	 * resetRatingNbStart makes it false again.
	 */
	public static boolean getRatingDisplayHome(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);

		return preferences.getInt(RATING_NB_START_KEY_PREF, 0) >= 10;
	}

	public static void addRatingNbStart(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Reads the stored start count, defaulting to 0, and writes it back plus one.
		editor.putInt(RATING_NB_START_KEY_PREF, preferences.getInt(RATING_NB_START_KEY_PREF, 0) + 1);

		editor.apply();
	}

	/**
	 * Stores 0 rather than removing the key; the getters treat both the same.
	 */
	public static void resetRatingNbStart(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt(RATING_NB_START_KEY_PREF, 0);

		editor.apply();
	}

	public static void setAdsCreatedAt(Context context, long timeCreated) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putLong(TIME_ADS, timeCreated);

		editor.apply();
	}

	/**
	 * Returns 0 when no ads time has been stored.
	 */
	public static long getAdsCreatedAt(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getLong(TIME_ADS, 0);
	}

	public static void setEmailYoutube(Context context, String email) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(EMAIL_YOUTUBE, email);

		editor.apply();
	}


	/**
	 * Returns an empty string rather than null when nothing is stored.
	 */
	public static String getEmailYoutube(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getString(EMAIL_YOUTUBE, "");
	}

	/**
	 * Returns an empty string rather than null when nothing is stored.
	 */
	public static String getUsernameYoutube(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		return preferences.getString(USERNAME_YOUTUBE, "");
	}

	/**
	 * The given value is stored under the username key, not the email key.
	 */
	public static void setUsernameYoutube(Context context, String email) {
		SharedPreferences preferences = context.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(USERNAME_YOUTUBE, email);

		editor.apply();
	}
}
