/*
 * Shows the outcome of a finished flashcard quiz. The answered cards arrive as a serialized list
 * in the arguments; an adapter lists them, and a score such as "corrects/total" is shown with only
 * the correct count styled. When the view is created, the fragment binds itself to the presenter,
 * sets the toolbar with up navigation, and wires "try again" to the host quiz activity. If the
 * stored completed flag is still unset, it asks the presenter to check. A later call to
 * displayFlashCardsCompletedDialog logs an event, sets the flag and shows an alert that
 * onClickAlert dismisses. The error and loading callbacks do nothing here.
 */
package com.garrino.cdr.presentation.ui.fragments.flashcards

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.domain.flashcards.interactor.GetRoadSignList
import com.garrino.cdr.presentation.model.flashcards.FlashcardModel
import com.garrino.cdr.presentation.presenter.FlashCardResultPresenter
import com.garrino.cdr.presentation.ui.activities.FlashCardQuizActivity
import com.garrino.cdr.presentation.ui.adapters.FlashCardResultAdapter
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.view.FlashCardResultView
import com.garrino.cdr.utils.areFlashcardsCompleted
import com.garrino.cdr.utils.setFlashcardsCompleted
import com.cyvivik.garrino.codedelaroute.R

class FlashCardResultFragment : Fragment(), AlertDialogFragment.AlertListener, FlashCardResultView {

    /**
     * Lazy, so the arguments are read only on first use, after newInstance has filled them;
     * requireArguments throws if the fragment was created without arguments.
     */
    private val flashCardList by lazy {
        requireArguments().getSerializable(FLASH_CARD_LIST) as ArrayList<FlashcardModel>
    }

    private val presenter by lazy {
        FlashCardResultPresenter(GetRoadSignList(app.roadSignRepository))
    }

    /**
     * Built on first access in onViewCreated, when requireContext can succeed.
     */
    private val adapter by lazy { FlashCardResultAdapter(requireContext(), flashCardList) }

    companion object {
        val TAG: String = FlashCardResultFragment::class.java.simpleName
        private const val FLASH_CARD_LIST = "FLASH_CARD_LIST"
        /**
         * Request code handed to the completion dialog; onClickAlert does not look at it.
         */
        private const val REQUEST_ALL_FLASHCARDS_LEARNED_DIALOG = 1112

        /**
         * The list goes into the arguments Bundle rather than a field, so the FragmentManager
         * restores it when it recreates the fragment.
         */
        fun newInstance(flashcardList: ArrayList<FlashcardModel>): FlashCardResultFragment {
            return FlashCardResultFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(FLASH_CARD_LIST, flashcardList)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_flash_card_result, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must happen before checkIfFlashCardsCompleted below, which may call back into
        // this view.
        presenter.initialize(this)
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(view?.findViewById(R.id.flash_card_result_toolbar))
        }
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        view.findViewById<RecyclerView>(R.id.flashcard_result_recycler_view).adapter = adapter
        displayScore()
        view.findViewById<Button>(R.id.flash_card_try_again_button).setOnClickListener {
            (activity as? FlashCardQuizActivity)?.restartQuiz()
        }
        // Once setFlashcardsCompleted has stored the flag, the presenter is no longer queried, so
        // the completion dialog is not offered again.
        if (!requireContext().areFlashcardsCompleted()) {
            presenter.checkIfFlashCardsCompleted()
        }
    }

    private fun displayScore() {
        // Only entries whose flag equals true are counted as correct.
        val corrects = flashCardList.filter { it.correctlyAnswered == true }.count()
        // With 12 of 20 correct, the text is "12/20" and the span below covers indices 0 to 2, so
        // only the "12" is styled.
        val score = String.format("%d/%d", corrects, flashCardList.size)
        val scoreSpannable = SpannableString(score)
        // Style only the number of correct answers
        scoreSpannable.setSpan(
                TextAppearanceSpan(
                        context, R.style.FlashCardResultScore),
                0,
                corrects.toString().length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The view is non-null here because displayScore is only called from onViewCreated.
        view!!.findViewById<TextView>(R.id.flash_card_score).text = scoreSpannable
    }

    /**
     * Whatever the target or result, the alert found under its tag in the child manager is
     * dismissed.
     */
    override fun onClickAlert(target: Int, result: Int) {
        val dialog = childFragmentManager.findFragmentByTag(AlertDialogFragment.TAG)
        if (dialog is AlertDialogFragment) {
            dialog.dismiss()
        }
    }

    override fun onDestroyView() {
        // The presenter is released before the view is torn down.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun showError(message: String) {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showErrorInternet() {}

    /**
     * When detached, context is null and nothing happens. The flag is stored before the dialog is
     * shown.
     */
    override fun displayFlashCardsCompletedDialog() {
        context?.let {
            AnalyticsEngine.getInstance(it).logEvent("flashcards_completed")
            it.setFlashcardsCompleted()
            AlertDialogFragment.newInstanceWithTitle(
                    REQUEST_ALL_FLASHCARDS_LEARNED_DIALOG,
                    getString(R.string.all_flashcards_learned_dialog_title),
                    getString(R.string.all_flashcards_learned_dialog_message),
                    getString(R.string.ok),
                    null
            ).show(childFragmentManager, AlertDialogFragment.TAG)
        }
    }
}
