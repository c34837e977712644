/*
 * Lets the user choose how many flashcards to play and whether to include learned signs. The start
 * button asks the presenter to check quiz access. The presenter answers through the view
 * interface, either with openFlashCardQuiz or with displayPremiumAccessDialog. The premium dialog
 * reports clicks back through PremiumAccessListener; each click logs an analytics event and
 * dismisses the dialog, and accepting also opens the premium screen in HomeActivity. The picker
 * index and switch state are saved and restored across recreation. The presenter is bound in
 * onViewCreated and released in onDestroyView.
 */
package com.garrino.cdr.presentation.ui.fragments.flashcards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.domain.user.interactor.IsPremium
import com.garrino.cdr.presentation.model.core.Navigation
import com.garrino.cdr.presentation.presenter.FlashcardNumberChoicePresenter
import com.garrino.cdr.presentation.ui.activities.FlashCardQuizActivity
import com.garrino.cdr.presentation.ui.activities.HomeActivity
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment
import com.garrino.cdr.presentation.utils.displayNoNetworkSnackbar
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.view.FlashcardNumberChoiceView
import com.cyvivik.garrino.codedelaroute.R

class FlashCardNumberChoiceFragment : BaseFragment(),
    FlashcardNumberChoiceView,
    PremiumAccessDialogFragment.PremiumAccessListener {

    /**
     * Built lazily, so it is first created by the initialize call in onViewCreated. It receives an
     * IsPremium use case over the app's user repository.
     */
    private val presenter: FlashcardNumberChoicePresenter by lazy {
        FlashcardNumberChoicePresenter(IsPremium(this.app.userRepository))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flashcard_number_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before any listener is set, so the presenter already has its view when the start
        // button calls checkQuizAccess.
        presenter.initialize(this)

        val cardNumberValues = numberValues

        // Toolbar
        (activity as? AppCompatActivity)?.apply {
            // Only runs when the host is an AppCompatActivity; any other host keeps its own action
            // bar.
            setSupportActionBar(requireView().findViewById(R.id.flashcard_number_choice_toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Picker Setup
        requireView().findViewById<NumberPicker>(R.id.number_picker).apply {
            // The picker works on indices 0 to 3 and shows the matching labels. Setting value to 1
            // selects "20" by default.
            minValue = 0
            maxValue = cardNumberValues.size - 1
            displayedValues = cardNumberValues
            value = 1
        }

        // Switch
        requireView().findViewById<LinearLayout>(R.id.learned_signs_switch_layout)
            .setOnClickListener {
                // Tapping anywhere on the row toggles the switch, not just on the switch itself.
                requireView().findViewById<SwitchCompat>(R.id.learned_signs_switch)
                    .toggle()
            }

        // Button
        requireView().findViewById<Button>(R.id.start_flashcard_quiz_button)
            .setOnClickListener {
                // The result comes back asynchronously through openFlashCardQuiz or
                // displayPremiumAccessDialog.
                presenter.checkQuizAccess()
            }
    }

    /**
     * No loading indicator is shown on this screen.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun openFlashCardQuiz() {
        context?.let {
            AnalyticsEngine.getInstance(it).logEvent("jeu_flashcards")
        }

        (activity as? FlashCardQuizActivity)?.startQuiz(
            numberValues[requireView().findViewById<NumberPicker>(R.id.number_picker).value].toInt(),
            requireView().findViewById<SwitchCompat>(R.id.learned_signs_switch).isChecked
        )
    }

    override fun displayPremiumAccessDialog() {
        // The dialog is added to the child fragment manager under its TAG, so dismissDialog can
        // find it again. DIALOG_PREMIUM comes back as target in the listener methods, which ignore
        // it here.
        PremiumAccessDialogFragment.newInstance(
            DIALOG_PREMIUM,
            getString(R.string.premium_access_dialog_title),
            getString(R.string.premium_access_dialog_message)
        ).show(childFragmentManager, PremiumAccessDialogFragment.TAG)
    }

    override fun showError(message: String) {
        activity?.run { this.displaySnackbarMessage(message) }
    }

    override fun showErrorInternet() {
        activity?.run { this.displayNoNetworkSnackbar() }
    }

    override fun onClickPremiumAccess(target: Int) {
        context?.let {
            AnalyticsEngine.getInstance(it).logEvent("modale_flashcards_premium_oui")
        }
        // The dialog is dismissed before navigating.
        dismissDialog(PremiumAccessDialogFragment.TAG)

        context?.let {
            // Opens HomeActivity with a navigation that points at the premium action.
            startActivity(HomeActivity.buildIntent(
                it,
                Navigation.NavigationBuilder().setActionId(R.id.action_premium).build()
            ))
        }
    }

    override fun onClickLaterPremiumAccess(target: Int) {
        context?.let {
            AnalyticsEngine.getInstance(it).logEvent("modale_flashcards_premium_non")
        }
        dismissDialog(PremiumAccessDialogFragment.TAG)
    }

    /**
     * Looks up the dialog by tag in the child manager; does nothing if no dialog with that tag is
     * present.
     */
    private fun dismissDialog(tag: String) {
        with(childFragmentManager) {
            (findFragmentByTag(tag) as? DialogFragment)
                ?.dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the picker index, not the label, so restoring depends on the order of
        // numberValues.
        outState.putInt(
            STATE_NUMBER_PICKED_INDEX,
            requireView().findViewById<NumberPicker>(R.id.number_picker).value
        )
        outState.putBoolean(
            STATE_SWITCH_CHECKED,
            requireView().findViewById<SwitchCompat>(R.id.learned_signs_switch).isChecked
        )
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs after onViewCreated, so the restored values replace the defaults set there, such as the
     * picker value of 1.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.run {
            requireView().findViewById<NumberPicker>(R.id.number_picker)
                .value = getInt(STATE_NUMBER_PICKED_INDEX)
            requireView().findViewById<SwitchCompat>(R.id.learned_signs_switch)
                .isChecked = getBoolean(STATE_SWITCH_CHECKED)
        }
    }

    override fun onDestroyView() {
        // The presenter is released while the view still exists, before the superclass tears it
        // down.
        presenter.onDestroy()
        super.onDestroyView()
    }

    companion object {
        val TAG: String = FlashCardNumberChoiceFragment::class.java.simpleName

        private const val STATE_NUMBER_PICKED_INDEX = "STATE_NUMBER_PICKED_INDEX"
        private const val STATE_SWITCH_CHECKED = "STATE_SWITCH_CHECKED"
        /**
         * Target id sent to the premium dialog and returned in its callbacks.
         */
        private const val DIALOG_PREMIUM = 9087

        /**
         * Picker labels, indexed by picker value. Each label must parse as an Int for
         * openFlashCardQuiz.
         */
        private val numberValues: Array<String> = arrayOf(
            "10",
            "20",
            "30",
            "40"
        )

        fun newInstance(): FlashCardNumberChoiceFragment {
            return FlashCardNumberChoiceFragment()
        }
    }
}
