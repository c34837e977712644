/*
 * Runs a flashcard quiz as a series of fragments swapped in one container: a start fragment first,
 * then the quiz for a chosen card count and learned-cards flag, and optionally a card list. Child
 * fragments drive the flow by calling showQuiz, showCards and restoreQuizIfReady. Quiz settings
 * live in nullable fields that survive recreation through the saved-state bundle. Time spent is
 * reported as a FLASHCARDS session event in whole epoch seconds, counted from the last resume or
 * quiz start.
 */
package com.garrino.cdr.flashcards.quiz

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cc.analytics
import com.cyvivik.garrino.codedelaroute.R
import kn.FlashCardQuizBinding
import u9.EventType
import u9.SessionEvent
import w6.BaseActivity
import xa.FlashCard
import ya.CardListFragment

class FlashCardQuizActivity : BaseActivity() {

    private val binding by lazy { FlashCardQuizBinding.inflate(layoutInflater) }

    private var sessionStartSeconds: Long = 0

    /**
     * Stays null until a quiz starts; a non-null value marks a quiz as in progress for tracking
     * and restoring.
     */
    private var currentCardCount: Int? = null

    private var showLearnedCards: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        restoreState(savedInstanceState)

        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.flashcard_fragment_container,
                    QuizStartFragment.newInstance(),
                    QuizStartFragment.tag()
                )
                .commit()
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Each key is checked first because getInt and getBoolean return 0 or false for a
            // missing key, which would make an unset field look set.
            if (savedInstanceState.containsKey(STATE_CURRENT_CARD_COUNT)) {
                currentCardCount = savedInstanceState.getInt(STATE_CURRENT_CARD_COUNT)
            }
            if (savedInstanceState.containsKey(STATE_SHOW_LEARNED_CARDS)) {
                showLearnedCards = savedInstanceState.getBoolean(STATE_SHOW_LEARNED_CARDS)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        sessionStartSeconds = System.currentTimeMillis() / 1000
    }

    override fun onPause() {
        super.onPause()
        // Tracks the session unless the card list is shown; a card count means the quiz was started.
        if (supportFragmentManager.findFragmentByTag(CardListFragment.tag()) == null && currentCardCount != null) {
            trackSession()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    fun showCards(flashCardList: List<FlashCard>) {
        // The quiz time up to this point is reported before switching to the list. onPause then
        // skips tracking for as long as the list fragment is present.
        trackSession()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.flashcard_fragment_container,
                CardListFragment.newInstance(ArrayList(flashCardList)),
                CardListFragment.tag()
            )
            .commit()
    }

    fun restoreQuizIfReady() {
        // Both settings must be known. After recreation with, say, a count of 20 and false, this
        // restarts the quiz with those values and a fresh start time.
        if (currentCardCount != null && showLearnedCards != null) {
            showQuiz(currentCardCount!!, showLearnedCards!!)
        }
    }

    fun showQuiz(flashCardCount: Int, showLearnedCards: Boolean) {
        sessionStartSeconds = System.currentTimeMillis() / 1000
        currentCardCount = flashCardCount
        this.showLearnedCards = showLearnedCards
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.flashcard_fragment_container,
                QuizFragment.newInstance(currentCardCount!!, showLearnedCards),
                QuizFragment.tag()
            )
            .commit()
    }

    /**
     * Null fields are left out of the bundle, so restoreState leaves them null on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (currentCardCount != null) {
            outState.putInt(STATE_CURRENT_CARD_COUNT, currentCardCount!!)
        }

        if (showLearnedCards != null) {
            outState.putBoolean(STATE_SHOW_LEARNED_CARDS, showLearnedCards!!)
        }

        super.onSaveInstanceState(outState)
    }

    private fun trackSession() {
        analytics.track(
            SessionEvent(
                EventType.FLASHCARDS,
                sessionStartSeconds,
                System.currentTimeMillis() / 1000
            )
        )
    }

    companion object {
        private const val STATE_CURRENT_CARD_COUNT = "STATE_CURRENT_CARD_COUNT"
        private const val STATE_SHOW_LEARNED_CARDS = "STATE_SHOW_LEARNED_CARDS"

        fun intent(context: Context): Intent = Intent(context, FlashCardQuizActivity::class.java)
    }
}
