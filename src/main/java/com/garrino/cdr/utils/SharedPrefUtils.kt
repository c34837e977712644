/*
 * Persists app settings and usage markers in Android SharedPreferences through extension functions
 * on Context. Each getter opens a preferences file by name and reads one key with a default, and
 * each setter writes one key with apply(), which updates the in-memory values at once and writes
 * to disk in the background. Most functions share the CDR_PREFERENCES file, while the exam booking
 * overlay flag lives in its own file. getFirstSessionTimestamp builds on the last-session value
 * and a notification schedule time from the same file, and stores its result the first time it
 * computes one.
 */
package com.garrino.cdr.utils

import android.content.Context
import android.content.SharedPreferences

import com.garrino.cdr.domain.ExamType

import java.util.concurrent.TimeUnit

private const val CDR_PREFERENCES = "CDR_PREFERENCES"
private const val QUIZ_SUCCESS_NB_KEY_PREF = "QUIZ_SUCCESS_NB_KEY_PREF"
private const val EXAM_TYPE_KEY_PREF = "EXAM_TYPE"
/**
 * The stored key text differs from the constant name; changing the string would orphan values
 * already saved under it.
 */
private const val QUESTION_AUDIO_DESCRIPTION_ENABLED_KEY_PREF = "TTS_ENABLE_KEY_PREF"
private const val DB_KEY_PREF = "DATABASE_KEY"
private const val TIME_ADS = "TIME_ADS"
private const val FIRST_START_KEY_PREF = "FIRST_START_KEY_PREF"
private const val FIRST_SESSION_TIMESTAMP = "FIRST_SESSION_TIMESTAMP"
private const val LAST_SESSION = "LAST_SESSION"
private const val FLASHCARDS_COMPLETED = "FLASHCARDS_COMPLETED"
/**
 * Name of a separate preferences file, used only by the overlay flag functions at the end.
 */
private const val EXAM_BOOKING_OVERLAY_PREF = "OVERLAY_FIRST_TIME"
private const val EXAM_BOOKING_OVERLAY_DISPLAYED = "KEY_OVERLAY_FIRST_TIME"

fun Context.setExamType(examType: ExamType) {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        // Stores the enum ordinal, so reordering or inserting ExamType constants changes which
        // type a saved number maps back to.
        putInt(EXAM_TYPE_KEY_PREF, examType.ordinal)
        apply()
    }
}

fun Context.getExamType(): ExamType {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    // Falls back to ordinal 0, the first ExamType, when nothing is saved; an ordinal beyond the
    // current enum size makes the index lookup throw.
    val ordinal = sharedPref.getInt(EXAM_TYPE_KEY_PREF, 0)
    return ExamType.values()[ordinal]
}

/**
 * Tests key presence, since getExamType returns the same result for "unset" and a saved ordinal 0.
 */
fun Context.isExamTypeSet() = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    .contains(EXAM_TYPE_KEY_PREF)

/*********************** DATABASE */

fun Context.setDataBase(value: String) {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putString(DB_KEY_PREF, value)
        apply()
    }
}

fun Context.getDataBase(): String {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPref.getString(DB_KEY_PREF, "") ?: ""
}

/**
 * The extension above compiles to a static getDataBase(Context) with this same JVM signature, so
 * this wrapper needs a distinct JVM name.
 */
@JvmName("getDataBaseOf")
fun getDataBase(context: Context): String = context.getDataBase()

/*********************** CONFIGURATION */

fun Context.isQuestionAudioDescriptionEnabled(): Boolean {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    // Defaults to true, so audio description stays on until it is explicitly disabled.
    return sharedPref.getBoolean(QUESTION_AUDIO_DESCRIPTION_ENABLED_KEY_PREF, true)
}

fun Context.setQuestionAudioDescriptionEnabled(ttsEnable :Boolean) {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putBoolean(QUESTION_AUDIO_DESCRIPTION_ENABLED_KEY_PREF, ttsEnable)
        apply()
    }
}

fun Context.addQuizNbSuccess() {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        // Reads the committed count, with a missing key treated as 0: a saved 3 becomes 4.
        val currentNb = sharedPref.getInt(QUIZ_SUCCESS_NB_KEY_PREF, 0)
        putInt(QUIZ_SUCCESS_NB_KEY_PREF, currentNb + 1)
        apply()
    }
}

fun Context.resetQuizSuccess() {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putInt(QUIZ_SUCCESS_NB_KEY_PREF, 0)
        apply()
    }
}

fun Context.setAdsCreatedAt(value: Long) {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putLong(TIME_ADS, value)
        apply()
    }
}

fun Context.getAdsCreatedAt(): Long {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPref.getLong(TIME_ADS, 0L)
}

fun Context.isFirstStart(): Boolean {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPref.getBoolean(FIRST_START_KEY_PREF, true)
}

fun Context.setFirstStart(value: Boolean) {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        putBoolean(FIRST_START_KEY_PREF, value)
        apply()
    }
}

fun Context.getFirstSessionTimestamp(): Long {
    val sharedPref = this.getSharedPreferences(
        CDR_PREFERENCES,
        Context.MODE_PRIVATE
    )
    val savedTs = sharedPref.getLong(
        FIRST_SESSION_TIMESTAMP,
        -1L
    )

    // Only a positive stored value counts; the -1 default or a stored 0 falls through to
    // recomputation.
    return if (savedTs > 0L) {
        savedTs
    } else {
        val lastSession = getLastSession()
        val calculatedFirstSession = if (lastSession > 0L) {
            // Read by its literal key from the same preferences file.
            val scheduledCpfNotificationTime = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
                .getLong("CPF_NOTIFICATION_SCHEDULE_TIME", -1L)
            if (scheduledCpfNotificationTime > 0L) {
                // Places the first session one day before the scheduled notification: a schedule
                // at T gives T - 86,400,000 ms.
                scheduledCpfNotificationTime - TimeUnit.HOURS.toMillis(24L)
            } else {
                lastSession
            }
        } else {
            // With no recorded session at all, the current time becomes the first session.
            System.currentTimeMillis()
        }
        // Persisting makes later calls return this value instead of recomputing it.
        setFirstSessionTimestamp(calculatedFirstSession)
        calculatedFirstSession
    }
}

private fun Context.setFirstSessionTimestamp(timestamp: Long) {
    val sharedPref = this.getSharedPreferences(
        CDR_PREFERENCES,
        Context.MODE_PRIVATE
    )
    sharedPref.edit()
        .putLong(FIRST_SESSION_TIMESTAMP, timestamp)
        .apply()
}

fun Context.setLastSession(timestamp: Long) {
    val sharedPref = this.getSharedPreferences(
        CDR_PREFERENCES,
        Context.MODE_PRIVATE
    )
    sharedPref.edit()
        .putLong(LAST_SESSION, timestamp)
        .apply()
}

fun Context.getLastSession(): Long {
    val sharedPref = this.getSharedPreferences(
        CDR_PREFERENCES,
        Context.MODE_PRIVATE
    )
    // Returns -1 when never recorded, which getFirstSessionTimestamp reads as no prior session.
    return sharedPref.getLong(
        LAST_SESSION,
        -1L
    )
}

fun Context.setFlashcardsCompleted() {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    // Only ever writes true; no function in this file sets it back.
    sharedPref.edit()
        .putBoolean(FLASHCARDS_COMPLETED, true)
        .apply()
}

fun Context.areFlashcardsCompleted(): Boolean {
    val sharedPref = this.getSharedPreferences(CDR_PREFERENCES, Context.MODE_PRIVATE)
    return sharedPref.getBoolean(FLASHCARDS_COMPLETED, false)
}

/**
 * Takes the context as a parameter rather than as a receiver, and writes to the separate overlay
 * file.
 */
fun setFirstTimeEtg(isFirstTime: Boolean, context: Context) {
    val sharedPreferences: SharedPreferences = context.getSharedPreferences(EXAM_BOOKING_OVERLAY_PREF, Context.MODE_PRIVATE)
    sharedPreferences.edit()
        .putBoolean(EXAM_BOOKING_OVERLAY_DISPLAYED, isFirstTime)
        .apply()
}

fun Context.isFirstTimeEtg(): Boolean {
    val sharedPreferences: SharedPreferences = this.getSharedPreferences(EXAM_BOOKING_OVERLAY_PREF, Context.MODE_PRIVATE)
    // Defaults to true, so the overlay counts as first-time until false is stored.
    return sharedPreferences.getBoolean(EXAM_BOOKING_OVERLAY_DISPLAYED, true)
}
