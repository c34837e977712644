/*
 * Decides when to show the app-rating dialog, keeping all its state in a private SharedPreferences
 * file: a done flag, the time the dialog was last shown, and one counter per RatingCheck kind. The
 * counter only advances inside shouldDisplayRatingDialog, so that call must be made at each
 * trigger point. It answers true only if rating is not done, the last showing was on another
 * calendar day and the counter has just reached 3. sendRating sets the done flag, which blocks the
 * dialog from then on.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import android.content.SharedPreferences

import com.garrino.cdr.domain.rating.RatingCheck
import com.garrino.cdr.domain.rating.repository.RatingRepository

import java.util.Calendar
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.YEAR

private const val PREFERENCES = "PREFERENCES_RATING"
private const val RATING_DONE = "RATING_DONE"
private const val TIME_DISPLAY = "TIME_DISPLAY"
private const val NB_LESSON_CHECK = "NB_LESSON_CHECK"
private const val NB_QUIZ_CHECK = "NB_QUIZ_CHECK"
private const val NB_APP_START_CHECK = "NB_APP_START_CHECK"

class RatingDataRepository(private val context: Context) : RatingRepository {
    override fun shouldDisplayRatingDialog(ratingCheck: RatingCheck): Boolean {
        // The && chain short-circuits, so a counter only advances while rating is not done and the
        // dialog has not already been shown today.
        val display = !sharedPreferences.getBoolean(RATING_DONE, false)
                && notSameDay()
                && checkType(ratingCheck)
        if (display)
            saveTimeDisplay()

        return display
    }

    override fun sendRating(): Boolean {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putBoolean(RATING_DONE, true)
        // commit writes synchronously and reports whether the write succeeded, which becomes the
        // return value; the other writes here use apply.
        return editor.commit()
    }

    private fun saveTimeDisplay() {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putLong(TIME_DISPLAY, Calendar.getInstance().timeInMillis)
        editor.apply()
    }

    private fun getTimeDisplay(): Long {
        return sharedPreferences.getLong(TIME_DISPLAY, 0)
    }

    private fun notSameDay(): Boolean {
        val oldDate = Calendar.getInstance()
        // With no saved time the default 0 gives a date around the start of 1970, so the year
        // differs and the first check passes.
        oldDate.timeInMillis = getTimeDisplay()
        val nowDate = Calendar.getInstance()
        // Both day of year and year are compared, so the same day number in a different year still
        // counts as a new day.
        return (nowDate.get(DAY_OF_YEAR) != oldDate.get(DAY_OF_YEAR)
                || nowDate.get(YEAR) != oldDate.get(YEAR))
    }

    // Increments the counter for the given check; true only when it reaches 3
    private fun checkType(ratingCheck: RatingCheck): Boolean {
        return when (ratingCheck) {
            RatingCheck.APP_START -> {
                addAppStartCheck()
                // Counters keep growing past 3, so each kind can trigger the dialog only once;
                // with a stored count of 2, this call writes 3 and returns true.
                getNbAppStartCheck() / 3f == 1f
            }
            RatingCheck.QUIZ -> {
                addQuizCheck()
                getNbQuizCheck() / 3f == 1f
            }
            RatingCheck.LESSON -> {
                addLessonCheck()
                getNbLessonCheck() / 3f == 1f
            }
        }
    }

    /**
     * Lazy, so the preferences file is opened on first access rather than at construction.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    private fun getNbLessonCheck(): Int {
        return sharedPreferences.getInt(NB_LESSON_CHECK, 0)
    }

    private fun addLessonCheck() {
        val editor = sharedPreferences.edit()
        // apply updates the in-memory preferences at once, so the read right after the increment
        // in checkType already sees the new value.
        editor.putInt(NB_LESSON_CHECK, getNbLessonCheck() + 1)
        editor.apply()
    }

    private fun getNbQuizCheck(): Int {
        return sharedPreferences.getInt(NB_QUIZ_CHECK, 0)
    }

    private fun addQuizCheck() {
        val editor = sharedPreferences.edit()
        editor.putInt(NB_QUIZ_CHECK, getNbQuizCheck() + 1)
        editor.apply()
    }

    private fun getNbAppStartCheck(): Int {
        return sharedPreferences.getInt(NB_APP_START_CHECK, 0)
    }

    private fun addAppStartCheck() {
        val editor = sharedPreferences.edit()
        editor.putInt(NB_APP_START_CHECK, getNbAppStartCheck() + 1)
        editor.apply()
    }
}
