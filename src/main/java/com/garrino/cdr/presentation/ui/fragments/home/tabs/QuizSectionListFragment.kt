/*
 * Shows a tab's quiz sections in a two-column grid and sends a tapped section, or one carried in
 * the Navigation argument, to its screen: the quiz list, the topic quizzes, the flashcard activity
 * or the sudden-death flow. The sudden-death path chains RxJava Singles: it checks premium status,
 * fetches the quiz details, then either asks whether to resume or restart, or clears the stored
 * state and launches the activity. Dialog answers return through the AlertListener and
 * PremiumAccessListener callbacks, which read the fetched quiz kept in a field. Every subscription
 * goes into one CompositeDisposable that is cleared in onDestroy, and onAttach throws unless the
 * host activity implements OnPremiumClickListener.
 */
package com.garrino.cdr.presentation.ui.fragments.home.tabs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.data.utils.getQuizRootCategoryId
import com.garrino.cdr.data.utils.getSuddenDeathQuizId
import com.garrino.cdr.data.utils.isOnline
import com.garrino.cdr.domain.Status
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.interactor.DeleteCurrentState
import com.garrino.cdr.domain.quiz.interactor.GetDetails
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import com.garrino.cdr.domain.user.interactor.IsPremium
import com.garrino.cdr.domain.user.repository.UserRepository
import com.garrino.cdr.presentation.model.core.Navigation
import com.garrino.cdr.presentation.model.core.QuizSection
import com.garrino.cdr.presentation.ui.activities.FlashcardPresentationActivity
import com.garrino.cdr.presentation.ui.activities.SuddenDeathActivity
import com.garrino.cdr.presentation.ui.adapters.QuizSectionListAdapter
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.NoInternetDialogFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.PremiumAccessDialogFragment
import com.garrino.cdr.presentation.ui.fragments.home.NavigationProvider
import com.garrino.cdr.presentation.utils.FragmentUtils
import com.garrino.cdr.presentation.utils.formatForAnalytics
import com.garrino.cdr.presentation.utils.getTrainingCategoryId
import com.garrino.cdr.utils.getExamType
import com.garrino.cdr.utils.log
import com.cyvivik.garrino.codedelaroute.R
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Fragment that contains a list of quiz sections for the corresponding type.
 * This fragment will be show all the quiz series according to the type.
 * Each quiz series will be contains a list of quiz.
 *
 *
 * Activities containing this fragment must implement the {@link OnPremiumClickListener}
 * interface.
 */
class QuizSectionListFragment : CoachFragment(), NavigationProvider,
    AlertDialogFragment.AlertListener, PremiumAccessDialogFragment.PremiumAccessListener {

    /**
     * Read from the arguments in onCreate and replaced by newNavigation, which then cuts it back
     * to tab-only so a requested section is acted on once.
     */
    private lateinit var navigation: Navigation
    /**
     * Non-null only between onAttach and onDetach, so it is always called with a safe call.
     */
    private var onPremiumClickListener: OnPremiumClickListener? = null
    /**
     * Set when the sudden-death details arrive; continueQuiz and the restart answer of the
     * progress dialog read it, and that dialog is only shown after this is set.
     */
    private var suddenDeathQuiz: Quiz? = null

    /**
     * Collects the disposables of the premium check, quiz fetch and state deletion; clearing it in
     * onDestroy disposes any request still running.
     */
    private val compositeDisposable = CompositeDisposable()

    /*
     * Procedures
     */
        
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing; the newInstance factories always put it.
        navigation = requireArguments().getParcelable(KEY_NAVIGATION)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_category_recycler, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two columns per row; the adapter hands each click back as a QuizSection.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler)
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = QuizSectionListAdapter(requireContext()) { section ->
            onSectionClick(section)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tests the host activity rather than the context argument, so a host without the listener
        // fails at attach time and not when the premium button is used.
        if (activity !is OnPremiumClickListener) {
            throw IllegalStateException("Activity containing this fragment must implements OnPremiumClickListener")
        }
        onPremiumClickListener = activity as OnPremiumClickListener
    }

    override fun onDetach() {
        onPremiumClickListener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Replays a section requested through the arguments each time the fragment starts;
        // newNavigation then stores a tab-only Navigation, so the next onStart does nothing.
        if (navigation.section != null) {
            newNavigation(navigation)
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on resume and again from setUserVisibleHint, so it runs both when the fragment
        // resumes and when its visibility hint changes.
        loadPremiumAssisted()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        loadPremiumAssisted()
    }

    /**
     * When the coach is shown, the list's bottom padding grows from size_sixteen to size_seventy
     * and Intercom gets the bottom bar height as padding; the hidden branch restores the list
     * padding but leaves the Intercom padding unchanged.
     */
    override fun coachVisible(visible: Boolean) {
        if (visible) {
            showCoach()
            requireView().findViewById<RecyclerView>(R.id.recycler).setPadding(resources.getDimensionPixelSize(R.dimen.size_six), resources.getDimensionPixelSize(R.dimen.size_sixteen), resources.getDimensionPixelSize(R.dimen.size_six), resources.getDimensionPixelSize(R.dimen.size_seventy))
            Intercom.client().setBottomPadding(resources.getDimensionPixelSize(R.dimen.bottom_nav_bar_height))
        } else {
            hiddenCoach()
            requireView().findViewById<RecyclerView>(R.id.recycler).setPadding(resources.getDimensionPixelSize(R.dimen.size_six), resources.getDimensionPixelSize(R.dimen.size_sixteen), resources.getDimensionPixelSize(R.dimen.size_six), resources.getDimensionPixelSize(R.dimen.size_sixteen))
        }
    }

    /**
     * Same dispatch as newNavigation; any other section is ignored.
     */
    private fun onSectionClick(section: QuizSection) {
        when (section) {
            QuizSection.TRAINING_SERIES -> { goToTrainingSeries() }
            QuizSection.THEME_SERIES -> { goToThemeSeries() }
            QuizSection.SUDDEN_DEATH -> { goToSuddenDeathQuiz() }
            QuizSection.FLASHCARDS -> { goToFlashcards() }
            else -> { }
        }
    }

    private fun goToTrainingSeries() {
        context?.let {
            // The training category id for the current context; it is used both in the analytics
            // label and in a newly built Navigation.
            val trainingId = getTrainingCategoryId(requireContext())

            val analytics = AnalyticsEngine.getInstance(it)
            analytics.logEvent(
                "screen_categorie",
                "${getString(QuizSection.TRAINING_SERIES.titleResource).formatForAnalytics()}_${trainingId}")

            // A Navigation that already names a category (id above 0) is reused so that category
            // is opened; with id 0 a new one is built from the tab, the TRAINING_SERIES section
            // and trainingId.
            val trainingNavigation: Navigation = if (navigation.categoryId > 0) {
                navigation
            } else {
                Navigation.NavigationBuilder()
                    .setTabId(navigation.tabId)
                    .setSection(QuizSection.TRAINING_SERIES)
                    .setCategoryId(trainingId)
                    .build()
            }
            FragmentUtils.displayFragment(
                activity,
                QuizListFragment.TAG,
                QuizListFragment.newInstance(
                    trainingNavigation,
                    getString(QuizSection.TRAINING_SERIES.titleResource)
                )
            )
        }
    }

    /**
     * Only the analytics event needs the context; the fragment is displayed whether or not the
     * fragment is attached.
     */
    private fun goToThemeSeries() {
        context?.let {
            val analytics = AnalyticsEngine.getInstance(it)
            analytics.logEvent(
                "screen_categorie",
                "${getString(QuizSection.THEME_SERIES.titleResource).formatForAnalytics()}_${getQuizRootCategoryId(it.getExamType())}")
        }

        // The incoming Navigation is passed on only when it targets the theme series, so its
        // details reach TopicQuizFragment; a tap from the grid, after the reset to tab-only, uses
        // the no-argument factory.
        val fragment = if (navigation.section == QuizSection.THEME_SERIES) {
            TopicQuizFragment.newInstance(navigation)
        } else {
            TopicQuizFragment.newInstance()
        }
        FragmentUtils.displayFragment(activity, TopicQuizFragment.TAG, fragment)
    }

    /**
     * The field is assigned before dispatch because the go-to methods read this.navigation;
     * afterwards it is cut to the tab id and written back into the arguments so onStart and a
     * recreated fragment do not repeat the jump.
     */
    override fun newNavigation(navigation: Navigation) {
        this.navigation = navigation
        when (navigation.section) {
            QuizSection.TRAINING_SERIES -> { goToTrainingSeries() }
            QuizSection.THEME_SERIES -> { goToThemeSeries() }
            QuizSection.SUDDEN_DEATH -> { goToSuddenDeathQuiz() }
            QuizSection.FLASHCARDS -> { goToFlashcards() }
            else -> { /*** NOTHING ***/ }
        }
        this.navigation = Navigation.NavigationBuilder().setTabId(navigation.tabId).build()
        arguments?.putParcelable(KEY_NAVIGATION, this.navigation)
    }
    /*
     * Sudden Death Quiz
     */

    private fun goToFlashcards() = context?.let { startActivity(FlashcardPresentationActivity.buildIntent(it)) }

    /**
     * Sudden death is premium-only: the check runs on the io scheduler and answers on the main
     * thread. A non-premium user gets the dialog tagged DIALOG_PREMIUM, whose buttons come back
     * through onClickPremiumAccess or onClickLaterPremiumAccess; errors are only logged.
     */
    private fun goToSuddenDeathQuiz() {
        val userRepository: UserRepository = (requireActivity().application as CdrApplication).userRepository
        val isPremiumUseCase = IsPremium(userRepository)
        isPremiumUseCase.buildUseCaseSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object: SingleObserver<Boolean> {
                override fun onSubscribe(d: Disposable) { compositeDisposable.add(d) }

                override fun onSuccess(isUserPremium: Boolean) {
                    if (!isUserPremium) {
                        // Get user to buy premium
                        PremiumAccessDialogFragment.newInstance(DIALOG_PREMIUM, getString(R.string.dialog_premium_access_quiz))
                            .show(childFragmentManager, PremiumAccessDialogFragment.TAG)
                    } else {
                        openSuddenDeathQuiz()
                    }
                }

                override fun onError(e: Throwable) { log(TAG, e) }
            })
    }

    private fun openSuddenDeathQuiz() {
        // Fetches the custom quiz whose id matches the current exam type's sudden-death quiz, for
        // the stored user id; nothing happens if the fragment has no context.
        context?.let { context: Context ->
            AnalyticsEngine.getInstance(context).logEvent("jeu_mort_subite")
            val quizRepository: QuizRepository =
                (requireActivity().application as CdrApplication).quizRepository
            GetDetails(quizRepository)
                .buildUseCaseSingle(
                    (requireActivity().application as CdrApplication).userCdrId,
                    Quiz.QuizType.CUSTOM,
                    getSuddenDeathQuizId(context.getExamType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SingleObserver<Quiz> {
                    override fun onSubscribe(d: Disposable) { compositeDisposable.add(d) }

                    override fun onSuccess(quiz: Quiz) {
                        // Stored before checkQuizStatus so the dialog callbacks that follow can
                        // reach the quiz.
                        this@QuizSectionListFragment.suddenDeathQuiz = quiz
                        checkQuizStatus(quiz)
                    }

                    override fun onError(e: Throwable) { log(TAG, e) }
                })
        }
    }

    private fun checkQuizStatus(quiz: Quiz) {
        // Connectivity is checked first, so offline users see the no-internet dialog whatever the
        // quiz status; online, a quiz in PROGRESS asks to continue or restart, any other status
        // starts straight away.
        if (context.isOnline()) {
            if (quiz.status == Status.PROGRESS) {
                createDialogQuizStarted()
            } else {
                startQuiz(quiz)
            }
        } else {
            createDialogQuizOffLine()
        }
    }

    private fun createDialogQuizStarted() {
        AlertDialogFragment.newInstance(
            DIALOG_START, getString(R.string.sudden_death_started),
            getString(R.string.continue_quiz), getString(R.string.restart_quiz)
        ).show(childFragmentManager, AlertDialogFragment.TAG)
    }

    private fun createDialogQuizOffLine() {
        NoInternetDialogFragment.newInstance(
            R.string.examen_started_offline_title,
            R.string.examen_started_offline
        ).show(childFragmentManager, NoInternetDialogFragment.TAG)
    }

    /**
     * Deletes the saved state of the quiz before launching, so the activity opens at question 0
     * with no earlier answers; the activity is launched whatever Boolean the deletion returns, and
     * an error only logs.
     */
    private fun startQuiz(quiz: Quiz) {
        val quizRepository: QuizRepository =
            (requireActivity().application as CdrApplication).quizRepository
        DeleteCurrentState(quizRepository)
            .buildUseCaseSingle((requireActivity().application as CdrApplication).userCdrId,
                quiz.type,
                quiz.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: SingleObserver<Boolean> {
                override fun onSubscribe(d: Disposable) { compositeDisposable.add(d) }
                override fun onSuccess(success: Boolean) {
                    // Open the quiz
                    context?.let {
                        startActivity(
                            SuddenDeathActivity.newIntent(
                                it, quiz.name, 0
                            )
                        )
                    }
                }
                override fun onError(e: Throwable) { log(TAG, e) }
            })
    }

    /**
     * Resumes at the quiz's currentQuestionId; does nothing if no quiz has been fetched or the
     * fragment has no context.
     */
    private fun continueQuiz() {
        suddenDeathQuiz?.let { quiz ->
            context?.let {
                startActivity(
                    SuddenDeathActivity.newIntent(
                        it, quiz.name, quiz.currentQuestionId
                    )
                )
            }
        }
    }

    /**
     * Only DIALOG_START is handled; the dialog is dismissed first, then result 1 resumes, 2
     * restarts through startQuiz, which clears the saved state, and any other value just dismisses
     * again.
     */
    override fun onClickAlert(target: Int, result: Int) {
        when (target) {
            DIALOG_START -> {
                dismissDialog(AlertDialogFragment.TAG)
                when (result) {
                    1 -> {
                        continueQuiz()
                    }
                    2 -> {
                        startQuiz(suddenDeathQuiz!!)
                    }
                    3 -> {
                        dismissDialog(AlertDialogFragment.TAG)
                    }
                    else -> {
                        dismissDialog(AlertDialogFragment.TAG)
                    }
                }
            }
        }
    }

    /**
     * The target code is not checked; the tap is logged, the dialog dismissed and the host
     * activity notified to show its premium offer.
     */
    override fun onClickPremiumAccess(target: Int) {
        context?.let { AnalyticsEngine.getInstance(it).logEvent("modale_mort_subite_premium_oui") }

        // Dismiss the dialog if it is showing
        dismissDialog(PremiumAccessDialogFragment.TAG)

        onPremiumClickListener?.onPremiumClicked()
    }

    /**
     * Logs the refusal and closes the dialog without further action.
     */
    override fun onClickLaterPremiumAccess(target: Int) {
        context?.let { AnalyticsEngine.getInstance(it).logEvent("modale_mort_subite_premium_non") }
        dismissDialog(PremiumAccessDialogFragment.TAG)
    }

    /**
     * All dialogs here are shown on childFragmentManager, so the lookup uses it; a missing tag or
     * a non-dialog fragment is left alone.
     */
    private fun dismissDialog(tag: String) {
        val fragment: Fragment? = childFragmentManager.findFragmentByTag(tag)
        if (fragment != null && fragment is DialogFragment) {
            fragment.dismiss()
        }
    }

    /**
     * Clearing before super.onDestroy disposes pending requests, so no callback reaches a
     * destroyed fragment.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    companion object {

        @JvmField
        val TAG: String = QuizSectionListFragment::class.java.simpleName

        /**
         * Target codes sent with the dialogs and returned in their callbacks to tell them apart.
         */
        private const val DIALOG_START = 4456
        private const val DIALOG_PREMIUM = 4457

        private const val KEY_NAVIGATION = "NAVIGATION"

        /**
         * Method to get a new instance of {@link QuizSectionListFragment}.
         *
         * @return A new instance of {@link QuizSectionListFragment}
         */
        @JvmStatic
        fun newInstance(): QuizSectionListFragment {
            // Targets the tests tab with no section, so onStart triggers no navigation.
            val navigation = Navigation.NavigationBuilder().setTabId(R.id.tab_tests).build()
            return newInstance(navigation)
        }

        /**
         * Method to get a new instance of {@link QuizSectionListFragment}.
         *
         * @param navigation The {@code Navigation} bundle sent as a {@code Parcelable}
         * @return A new instance of {@link QuizSectionListFragment}
         */
        @JvmStatic
        fun newInstance(navigation: Navigation): QuizSectionListFragment {
            // The Navigation goes into the arguments rather than a field so it survives recreation
            // and is read back in onCreate.
            val quizListFragment = QuizSectionListFragment()

            // Create the bundle
            val bundle = Bundle()

            // Add arguments to bundle
            bundle.putParcelable(KEY_NAVIGATION, navigation)

            // Set arguments
            quizListFragment.arguments = bundle

            return quizListFragment
        }
    }
}
