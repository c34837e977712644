/*
 * Runs a flashcard quiz screen: cards come from the presenter, one card is shown at a time, the
 * user reveals its answer, then marks it right or wrong. The presenter is asked for cards only
 * when there is no restored list. Its callback renderFlashCardList fills the list and shows the
 * first card. Reveal and answer clicks run scale animations, and the layout or card changes while
 * the card is scaled to zero. The list, the current index and the revealed flag are saved in
 * onSaveInstanceState and read back in restoreState, so a recreated screen resumes on the same
 * card and in the same phase. After the last card, the whole list goes to the hosting
 * FlashCardQuizActivity.
 */
package com.garrino.cdr.presentation.ui.fragments.flashcards

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Outline
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.garrino.cdr.domain.flashcards.interactor.GenerateFlashCardQuestions
import com.garrino.cdr.domain.flashcards.interactor.SetRoadSignRecognized
import com.garrino.cdr.presentation.model.flashcards.FlashcardModel
import com.garrino.cdr.presentation.presenter.FlashCardQuestionPresenter
import com.garrino.cdr.presentation.ui.activities.FlashCardQuizActivity
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.displayNoNetworkSnackbar
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.view.FlashCardQuestionView
import com.cyvivik.garrino.codedelaroute.R

/**
 * The presenter reaches the screen through FlashCardQuestionView to push cards, loading and error
 * states. AlertListener receives the click from the not-enough-cards dialog.
 */
class FlashCardQuestionFragment : BaseFragment(), FlashCardQuestionView, AlertDialogFragment.AlertListener {

    /**
     * Created on first access, which happens in onViewCreated. Both interactors share the same
     * app.roadSignRepository.
     */
    private val presenter: FlashCardQuestionPresenter by lazy {
        FlashCardQuestionPresenter(
            GenerateFlashCardQuestions(app.roadSignRepository),
            SetRoadSignRecognized(app.roadSignRepository))
    }
    /**
     * Cards in quiz order. validateFlashCard changes entries in place (correctlyAnswered,
     * recognitionCount). The list is saved as a Serializable, so those changes survive recreation.
     */
    private val flashcardList = ArrayList<FlashcardModel>()
    /**
     * Index of the card on screen. After the last card is validated, it equals flashcardList.size.
     */
    private var currentCardIndex = 0
    /**
     * True from the reveal click until the next card is displayed. restoreState uses it to pick
     * which layout to redraw.
     */
    private var currentCardRevealed = false

    companion object {
        private const val KEY_CARD_COUNT = "CARD_COUNT"
        private const val KEY_SHOW_LEARNED_SIGNS = "SHOW_LEARNED_SIGNS"
        /**
         * Passed to the dialog as its target; onClickAlert does not look at it.
         */
        private const val REQUEST_NOT_ENOUGH_FLASHCARDS_LEFT_DIALOG = 5410

        private const val STATE_FLASH_CARD_LIST = "STATE_FLASH_CARD_LIST"
        private const val STATE_CURRENT_CARD_INDEX = "STATE_CURRENT_CARD_INDEX"
        private const val STATE_CURRENT_CARD_REVEALED = "STATE_CURRENT_CARD_REVEALED"

        val TAG: String = FlashCardQuestionFragment::class.java.simpleName

        /**
         * onViewCreated reads these arguments with requireArguments, so the fragment needs to be
         * built through this method when it has no restored list.
         */
        fun newInstance(cardCount: Int, showLearnedSigns: Boolean): FlashCardQuestionFragment {
            val fragment = FlashCardQuestionFragment()
            val args = Bundle()
            args.putInt(KEY_CARD_COUNT, cardCount)
            args.putBoolean(KEY_SHOW_LEARNED_SIGNS, showLearnedSigns)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_flash_card_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter gets the view before any request, so a callback from getFlashCardList has
        // a view to render into.
        presenter.initialize(this)
        restoreState(savedInstanceState)
        // An empty list means nothing was restored (a saved empty list counts the same), so cards
        // are fetched. Otherwise the saved card is redrawn without a new request.
        if (flashcardList.isEmpty()) {
            presenter.getFlashCardList(requireArguments().getBoolean(KEY_SHOW_LEARNED_SIGNS),
                    requireArguments().getInt(KEY_CARD_COUNT))
        } else {
            // displayFlashCard is skipped here because it would reset currentCardRevealed to false
            // and show the guess layout.
            if (currentCardRevealed) {
                fillFlashCard()
                displayValidationLayout()
            } else {
                displayFlashCard()
            }
        }
        (activity as? AppCompatActivity)?.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.flashcard_question_toolbar))
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initOutlineForShadow()
        requireView().findViewById<Button>(R.id.flashcard_reveal_button).setOnClickListener { revealFlashCard() }
        requireView().findViewById<ImageView>(R.id.right_answer_button).setOnClickListener { animateFlashCardValidation(true) }
        requireView().findViewById<ImageView>(R.id.wrong_answer_button).setOnClickListener { animateFlashCardValidation(false) }
    }

    /**
     * The list is only replaced when its key is present. The index and the flag fall back to 0 and
     * false when their keys are missing.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.run {
            this.takeIf { it.containsKey(STATE_FLASH_CARD_LIST) }
                    ?.let { flashcardList.also { it.clear() }
                            .addAll(savedInstanceState.getSerializable(STATE_FLASH_CARD_LIST) as ArrayList<FlashcardModel>)
                    }
            currentCardIndex = savedInstanceState.getInt(STATE_CURRENT_CARD_INDEX)
            currentCardRevealed = savedInstanceState.getBoolean(STATE_CURRENT_CARD_REVEALED)
        }
    }

    /**
     * Each answer button gets an oval outline sized from its current width and height.
     * clipToOutline then clips its drawing to that oval, and the shadow follows the same shape.
     */
    private fun initOutlineForShadow() {
        requireView().findViewById<ImageView>(R.id.right_answer_button).outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        requireView().findViewById<ImageView>(R.id.right_answer_button).clipToOutline = true
        requireView().findViewById<ImageView>(R.id.wrong_answer_button).outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        requireView().findViewById<ImageView>(R.id.wrong_answer_button).clipToOutline = true
    }

    /**
     * Expects a non-empty list, because fillFlashCard reads flashcardList[currentCardIndex] right
     * after the index is reset to 0.
     */
    override fun renderFlashCardList(list: List<FlashcardModel>) {
        this.flashcardList.run { clear(); addAll(list) }
        currentCardIndex = 0
        displayFlashCard()
    }

    /**
     * The dialog has only an OK button (the second button label is null). It is shown under
     * AlertDialogFragment.TAG so that onClickAlert can find it again.
     */
    override fun displayLearnedSignsInsideMessage() {
        AlertDialogFragment.newInstanceWithTitle(
                REQUEST_NOT_ENOUGH_FLASHCARDS_LEFT_DIALOG,
                getString(R.string.not_enough_flashcards_left_title),
                getString(R.string.not_enough_flashcards_left_message),
                getString(R.string.ok),
                null
        ).show(childFragmentManager, AlertDialogFragment.TAG)
    }

    /**
     * Dismisses the tagged dialog whatever target or result is passed in.
     */
    override fun onClickAlert(target: Int, result: Int) {
        if (childFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) is AlertDialogFragment) {
            (childFragmentManager.findFragmentByTag(AlertDialogFragment.TAG) as AlertDialogFragment).dismiss()
        }
    }

    /**
     * Clearing the flag first means a save taken from here on records the guess phase.
     */
    private fun displayFlashCard() {
        currentCardRevealed = false
        displayGuessLayout()
        fillFlashCard()
    }

    /**
     * Changing layoutParams.height in place does not relayout the view by itself, so requestLayout
     * follows. The description stays GONE, so the name set in fillFlashCard stays hidden until
     * reveal.
     */
    private fun displayGuessLayout() {
        requireView().findViewById<TextView>(R.id.sign_description).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.sign_image).layoutParams.height = resources.getDimensionPixelSize(R.dimen.flash_card_image_height)
        requireView().findViewById<ImageView>(R.id.sign_image).requestLayout()
        requireView().findViewById<Button>(R.id.flashcard_reveal_button).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.right_answer_button).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.wrong_answer_button).visibility = View.GONE
    }

    /**
     * The counter is 1-based: index 2 of 10 cards shows "3/10". The progress target counts the
     * cards already passed, scaled by 1000: index 2 of 10 gives 2*1000/10 = 200.
     */
    private fun fillFlashCard() {
        requireView().findViewById<TextView>(R.id.flashcard_counter_text_view).text = String.format("%d/%d",
                currentCardIndex + 1,
                flashcardList.size)
        val progressAnimator = ObjectAnimator.ofInt(requireView().findViewById(R.id.flashcard_quiz_progress_bar),
                "progress",
                ((currentCardIndex * 1000f) / flashcardList.size).toInt())
        progressAnimator.duration = 500
        progressAnimator.interpolator = DecelerateInterpolator()
        progressAnimator.start()
        flashcardList[currentCardIndex].run {
            // Stays 0 when the name is blank, the context is null, or getIdentifier finds no
            // drawable. setImageResource(0) then leaves the card with no image.
            var imageResource = 0
            if (this.imageResourceName.isNotBlank()) {
                context?.let { imageResource =
                        resources.getIdentifier(this.imageResourceName,
                                "drawable",
                                it.packageName) }
            }
            requireView().findViewById<ImageView>(R.id.sign_image).setImageResource(imageResource)
            requireView().findViewById<TextView>(R.id.sign_description).text = name
        }
    }

    /**
     * The card shrinks horizontally over 200 ms, the layout swaps while it is edge-on, then it
     * grows back. The flag is set before the animation, so a save taken mid-flip restores the
     * revealed layout.
     */
    private fun revealFlashCard() {
        currentCardRevealed = true
        val showFlashCardChoices = ObjectAnimator.ofFloat(requireView().findViewById(R.id.flash_card), "scaleX", 1f, 0f)
        showFlashCardChoices.interpolator = DecelerateInterpolator()
        showFlashCardChoices.duration = 200
        val showFlashCardAnswer = ObjectAnimator.ofFloat(requireView().findViewById(R.id.flash_card), "scaleX", 0f, 1f)
        showFlashCardAnswer.interpolator = AccelerateDecelerateInterpolator()
        showFlashCardAnswer.duration = 200
        showFlashCardChoices.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // post runs the swap and the second half of the flip on a later pass of the main
                // thread. If the view is already gone, view is null and nothing runs.
                view?.post {
                    displayValidationLayout()
                    showFlashCardAnswer.start()
                }
            }
        })
        showFlashCardChoices.start()
    }

    /**
     * Mirror of displayGuessLayout: the description shows, the image uses the larger revealed
     * height, and the reveal button is swapped for the two answer buttons.
     */
    private fun displayValidationLayout() {
        requireView().findViewById<TextView>(R.id.sign_description).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.sign_image).layoutParams.height = resources.getDimensionPixelSize(R.dimen.revealed_flash_card_image_height)
        requireView().findViewById<ImageView>(R.id.sign_image).requestLayout()
        requireView().findViewById<Button>(R.id.flashcard_reveal_button).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.right_answer_button).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.wrong_answer_button).visibility = View.VISIBLE
    }

    /**
     * The answer buttons are hidden first so they cannot be tapped again during the 200 ms shrink.
     * Both axes shrink together, then the answer is recorded and the card grows back.
     */
    private fun animateFlashCardValidation(rightAnswer: Boolean) {
        requireView().findViewById<ImageView>(R.id.right_answer_button).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.wrong_answer_button).visibility = View.GONE
        val hideCardXAnimator = ObjectAnimator.ofFloat(requireView().findViewById(R.id.flash_card),
                "scaleX",
                1f,
                0f)
        hideCardXAnimator.interpolator = DecelerateInterpolator()
        hideCardXAnimator.duration = 200
        val hideCardYAnimator = ObjectAnimator.ofFloat(requireView().findViewById(R.id.flash_card),
                "scaleY",
                1f,
                0f)
        hideCardYAnimator.interpolator = DecelerateInterpolator()
        hideCardYAnimator.duration = 200
        val hideCardAnimatorSet = AnimatorSet()
        hideCardAnimatorSet.play(hideCardXAnimator).with(hideCardYAnimator)
        val showCardXAnimator = ObjectAnimator.ofFloat(requireView().findViewById(R.id.flash_card),
                "scaleX",
                0f,
                1f)
        showCardXAnimator.interpolator = AccelerateDecelerateInterpolator()
        showCardXAnimator.duration = 200
        val showCardYAnimator = ObjectAnimator.ofFloat(requireView().findViewById(R.id.flash_card),
                "scaleY",
                0f,
                1f)
        showCardYAnimator.interpolator = AccelerateDecelerateInterpolator()
        showCardYAnimator.duration = 200
        val showCardAnimatorSet = AnimatorSet()
        showCardAnimatorSet.play(showCardXAnimator).with(showCardYAnimator)
        hideCardAnimatorSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Runs while the card is scaled to zero, so moving to the next card is not seen
                // before it grows back. Nothing runs once the view is gone.
                if (view == null) return
                validateFlashCard(rightAnswer)
                showCardAnimatorSet.start()
            }
        })
        hideCardAnimatorSet.start()
    }

    /**
     * The guard makes extra calls do nothing once every card is answered. Example with 10 cards:
     * answering index 9 moves the index to 10, which skips displayFlashCard and sends the list to
     * displayResult.
     */
    private fun validateFlashCard(isRightAnswer: Boolean) {
        if (currentCardIndex < flashcardList.size) {
            flashcardList[currentCardIndex].run {
                correctlyAnswered = isRightAnswer
                if (isRightAnswer) {
                    // Only right answers raise the count and tell the presenter the sign's id; a
                    // wrong answer only sets correctlyAnswered to false.
                    recognitionCount++
                    presenter.setRoadSignRecognized(id)
                }
            }
            currentCardIndex++
            if (currentCardIndex < flashcardList.size) {
                displayFlashCard()
            } else {
                (activity as? FlashCardQuizActivity)?.displayResult(flashcardList)
            }
        }
    }

    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.flashcard_quiz_loader).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.flashcard_quiz_loader).visibility = View.GONE
    }

    /**
     * The message appears as a snackbar through the activity; nothing shows while the fragment is
     * detached.
     */
    override fun showError(message: String) {
        activity?.let { it.displaySnackbarMessage(message) }
    }

    override fun showErrorInternet() {
        activity?.let { it.displayNoNetworkSnackbar() }
    }

    /**
     * Writes the three values that restoreState reads, before handing the bundle to super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putSerializable(STATE_FLASH_CARD_LIST, flashcardList)
            putInt(STATE_CURRENT_CARD_INDEX, currentCardIndex)
            putBoolean(STATE_CURRENT_CARD_REVEALED, currentCardRevealed)
            super.onSaveInstanceState(this)
        }
    }

    /**
     * The presenter is released before the base class tears the view down.
     */
    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }
}
