/*
 * Runs a flashcard quiz as a series of fragments swapped in one container. It starts on a
 * number-choice screen, startQuiz then replaces it with a question screen, and displayResult
 * replaces that with a result screen. restartQuiz replays startQuiz with the last card count and
 * learned-signs flag, which are saved and restored when the activity is recreated. The time
 * between each resume and pause is recorded as a flashcards time activity, except while the result
 * screen is present.
 */
package com.garrino.cdr.presentation.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.garrino.cdr.domain.time.model.ActivityType
import com.garrino.cdr.domain.time.model.TimeActivity
import com.garrino.cdr.presentation.model.flashcards.FlashcardModel
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.fragments.flashcards.FlashCardNumberChoiceFragment
import com.garrino.cdr.presentation.ui.fragments.flashcards.FlashCardQuestionFragment
import com.garrino.cdr.presentation.ui.fragments.flashcards.FlashCardResultFragment
import com.garrino.cdr.presentation.utils.app
import com.cyvivik.garrino.codedelaroute.R

class FlashCardQuizActivity : BaseActivity() {

    private val STATE_SHOW_LEARNED_SIGNS = "STATE_SHOW_LEARNED_SIGNS"
    private val STATE_CURRENT_CARD_COUNT = "STATE_CURRENT_CARD_COUNT"
    /**
     * Null until startQuiz runs or a saved value is restored; restartQuiz does nothing while this
     * or showLearnedSigns is still null.
     */
    private var currentCardCount: Int? = null
    private var showLearnedSigns: Boolean? = null
    /**
     * Reset on every resume and used as the start of the time activity sent from onPause.
     */
    private var startTimestamp: Long = 0

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, FlashCardQuizActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_card_quiz)

        // The fields are restored on every recreation, even though the fragment manager brings
        // back the shown screen by itself.
        restoreState(savedInstanceState)

        // The number-choice screen is added only on a fresh start; on recreation the restored
        // fragment is already in the container and a second add would stack another one.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.flashcard_fragment_container,
                            FlashCardNumberChoiceFragment.newInstance(),
                            FlashCardNumberChoiceFragment.TAG)
                    .commit()
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The containsKey check leaves the field null when nothing was saved, since getInt
            // would otherwise return 0.
            if (savedInstanceState.containsKey(STATE_CURRENT_CARD_COUNT)) {
                currentCardCount  = savedInstanceState.getInt(STATE_CURRENT_CARD_COUNT)
            }
            if (savedInstanceState.containsKey(STATE_SHOW_LEARNED_SIGNS)) {
                showLearnedSigns = savedInstanceState.getBoolean(STATE_SHOW_LEARNED_SIGNS)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume opens a new timed interval, so time spent paused is not counted.
        startTimestamp = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()

        val resultFragment = supportFragmentManager.findFragmentByTag(FlashCardResultFragment.TAG)
        // While the result fragment is found by its tag, pausing sends no time activity.
        if (resultFragment == null) {
            sendTimeActivity()
        }
    }

    /**
     * Stores the settings for restartQuiz and onSaveInstanceState, then replaces whichever screen
     * is in the container with a question screen built from them.
     */
    fun startQuiz(cardCount: Int, showLearnedSigns: Boolean) {
        currentCardCount = cardCount
        this.showLearnedSigns = showLearnedSigns

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.flashcard_fragment_container,
                        FlashCardQuestionFragment.newInstance(cardCount, showLearnedSigns),
                        FlashCardQuestionFragment.TAG)
                .commit()
    }

    /**
     * Replaces the current screen with the result screen for these cards; once it exists, onPause
     * stops sending time activities.
     */
    fun displayResult(flashcardList: ArrayList<FlashcardModel>) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.flashcard_fragment_container,
                        FlashCardResultFragment.newInstance(flashcardList),
                        FlashCardResultFragment.TAG)
                .commit()
    }

    /**
     * Local copies let the null checks smart-cast the mutable fields; if either was never set, no
     * quiz starts.
     */
    fun restartQuiz() {
        //We already got the arguments from the beginning
        val cardCount = currentCardCount
        val showLearnedSigns = showLearnedSigns
        if (cardCount != null && showLearnedSigns != null) {
            startQuiz(cardCount, showLearnedSigns)
        }
    }

    private fun sendTimeActivity() {
        // The interval runs from the last onResume to now: resumed at 1000 ms and paused at 61000
        // ms gives 60 seconds.
        val timeActivity = TimeActivity(
                activityType = ActivityType.FLASHCARDS,
                startTimestamp = startTimestamp,
                endTimestamp = System.currentTimeMillis())
        this.app.addTimeActivity(timeActivity)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only values that were set are written, so restoreState can tell a missing value from a
        // stored 0 or false.
        currentCardCount?.let { outState.putInt(STATE_CURRENT_CARD_COUNT, it) }
        showLearnedSigns?.let { outState.putBoolean(STATE_SHOW_LEARNED_SIGNS, it) }
        super.onSaveInstanceState(outState)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
