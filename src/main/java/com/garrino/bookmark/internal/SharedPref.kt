/*
 * Keeps the timestamps of the last successful lesson download and the last successful quiz
 * download. They are stored as longs in one private preferences file, under separate keys. Each
 * getter returns 0 when no value has been saved yet.
 */
package com.garrino.bookmark.internal

import android.content.Context

object SharedPref {
    private const val BOOKMARK_SHARED_PREF = "BookmarkSharedPref"
    private const val KEY_LAST_SUCCESSFUL_LESSON_DOWNLOAD_TIMESTAMP =
        "LAST_SUCCESSFUL_LESSON_DOWNLOAD_TIMESTAMP"
    private const val KEY_LAST_SUCCESSFUL_QUIZ_DOWNLOAD_TIMESTAMP =
        "LAST_SUCCESSFUL_QUIZ_DOWNLOAD_TIMESTAMP"

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a later
     * get in the same process sees the new value.
     */
    fun setLastSuccessfulLessonDownloadTimestamp(context: Context, timestamp: Long) {
        context.getSharedPreferences(BOOKMARK_SHARED_PREF, Context.MODE_PRIVATE).edit()
            .putLong(KEY_LAST_SUCCESSFUL_LESSON_DOWNLOAD_TIMESTAMP, timestamp)
            .apply()
    }

    fun getLastSuccessfulLessonDownloadTimestamp(context: Context) = context.getSharedPreferences(
        BOOKMARK_SHARED_PREF, Context.MODE_PRIVATE
    ).getLong(KEY_LAST_SUCCESSFUL_LESSON_DOWNLOAD_TIMESTAMP, 0)

    fun setLastSuccessfulQuizDownloadTimestamp(context: Context, timestamp: Long) {
        context.getSharedPreferences(BOOKMARK_SHARED_PREF, Context.MODE_PRIVATE).edit()
            .putLong(KEY_LAST_SUCCESSFUL_QUIZ_DOWNLOAD_TIMESTAMP, timestamp).apply()
    }

    fun getLastSuccessfulQuizDownloadTimestamp(context: Context) = context.getSharedPreferences(
        BOOKMARK_SHARED_PREF, Context.MODE_PRIVATE
    ).getLong(KEY_LAST_SUCCESSFUL_QUIZ_DOWNLOAD_TIMESTAMP, 0)

}
