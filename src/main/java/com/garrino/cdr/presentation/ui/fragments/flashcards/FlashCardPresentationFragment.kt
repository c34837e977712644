/*
 * Inflates the presentation layout and, when the start button is tapped, launches
 * FlashCardQuizActivity with the intent from its buildIntent. The fragment keeps no binding field
 * and no state, so nothing needs clearing when its view is destroyed.
 */
package com.garrino.cdr.presentation.ui.fragments.flashcards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrino.cdr.presentation.ui.activities.FlashCardQuizActivity
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.cyvivik.garrino.codedelaroute.databinding.FragmentFlashcardPresentationBinding

/**
 * First page of the flashcards screen: presents the mode and opens the flashcard quiz.
 */
class FlashCardPresentationFragment : BaseFragment() {

    companion object {

        /**
         * Takes no arguments, because the page needs nothing passed in.
         */
        fun newInstance(): FlashCardPresentationFragment {
            return FlashCardPresentationFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = FragmentFlashcardPresentationBinding.inflate(inflater, container, false)
        binding.startFlashcardButton.setOnClickListener {
            startActivity(FlashCardQuizActivity.buildIntent(requireContext()))
        }
        return binding.root
    }
}
