/*
 * Shows the outcome of a sudden-death quiz: a header with the score and whether it beat the
 * previous record, above a child list of question results. A presenter, built lazily from the
 * application's quiz repository, is asked for the score on start while the header is still hidden.
 * It answers through the QuizResultView callbacks, which fill and reveal the header. The child
 * list is added only on first creation, and a listener on the app bar fades the collapsed title in
 * as it shrinks. Presenter stop and destroy follow the fragment's own lifecycle calls.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.data.utils.getSuddenDeathQuizId
import com.garrino.cdr.domain.question.QuestionFilter
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.interactor.GetDetails
import com.garrino.cdr.presentation.model.learning.QuizResultModel
import com.garrino.cdr.presentation.model.learning.mapper.QuizResultModelMapper
import com.garrino.cdr.presentation.presenter.QuizResultPresenter
import com.garrino.cdr.presentation.ui.fragments.base.CoachFragment
import com.garrino.cdr.presentation.view.QuizResultView
import com.garrino.cdr.utils.getExamType
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R
import io.intercom.android.sdk.Intercom
import com.cyvivik.garrino.codedelaroute.databinding.FragmentSuddenDeathResultBinding
import kotlin.math.roundToInt

class SuddenDeathResultFragment : CoachFragment(), QuizResultView {

    /**
     * Built on first access, so that access must happen while the fragment is attached: the cast
     * needs a non-null application.
     */
    private val quizResultPresenter: QuizResultPresenter by lazy {
        val application = activity?.application as CdrApplication

        val quizRepository = application.quizRepository
        val getDetails = GetDetails(quizRepository)
        val quizResultModelMapper = QuizResultModelMapper()

        QuizResultPresenter(getDetails, quizResultModelMapper)
    }

    private lateinit var binding: FragmentSuddenDeathResultBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentSuddenDeathResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleToolbar()

        // After recreation the child fragment manager restores the list itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val context = context
            // A detached fragment has no context, and then no list is added.
            context?.let {
                val questionListFragment = QuestionResultListFragment.newInstance(
                        Quiz.QuizType.CUSTOM,
                        getSuddenDeathQuizId(it.getExamType()),
                        QuestionFilter.SUDDEN_DEATH_RESULT)

                childFragmentManager
                        .beginTransaction()
                        .add(R.id.question_results_container, questionListFragment, QuestionResultListFragment.TAG)
                        .commit()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The header becomes visible only in renderQuizResult, so once a result has been shown,
        // later starts skip the reload.
        if (binding.quizHeaderContainer.visibility == View.GONE) {
            loadScoreQuiz()
        }
    }

    private fun handleToolbar() {
        val activity = activity
        if (activity is AppCompatActivity)
            activity.setSupportActionBar(binding.toolbar)

        binding.toolbar.title = getString(R.string.sudden_death)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        //Change title liquid animation
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, offset ->
            val scaleY = if (appBarLayout.totalScrollRange == 0) {
                0f
            } else {
                (appBarLayout.totalScrollRange - Math.abs(offset)).toFloat() / appBarLayout.totalScrollRange
            }

            // The collapsing toolbar carries the title only in the last 15% of the collapse and is
            // blank otherwise.
            if (scaleY < 0.15) {
                binding.collapsingToolbar.title = getString(R.string.sudden_death)
            } else {
                binding.collapsingToolbar.title = ""
            }

            // Alpha is (1 - 5 × scaleY) × 255: 255 at scaleY 0, 127.5 rounding to 128 at 0.1, and
            // 0 at 0.2, so the white title fades in over the final fifth of the collapse.
            binding.collapsingToolbar.setCollapsedTitleTextColor(
                    Color.argb(
                            ((1 - (scaleY * 5)) * Color.alpha(Color.WHITE)).roundToInt(),
                            Color.red(Color.WHITE),
                            Color.green(Color.WHITE),
                            Color.blue(Color.WHITE)))

            // Keeps the title invisible in the expanded state regardless of the text set above.
            binding.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT)
        }
    }

    private fun loadScoreQuiz() {
        val context = context
        context?.let {
            // Uses the same quiz type and exam-based quiz id as the child list, so header and list
            // describe the same quiz.
            quizResultPresenter.initialize(
                    this,
                    (activity?.application as CdrApplication).userCdrId,
                    Quiz.QuizType.CUSTOM,
                    getSuddenDeathQuizId(it.getExamType()))
        }
    }

    /**
     * No loading indicator is shown, so both loading callbacks do nothing.
     */
    override fun hideLoading()
        = Unit

    override fun showLoading()
        = Unit

    override fun renderQuizResult(quizResultModel: QuizResultModel) {

        // Converting through BigDecimal and stripping trailing zeros prints 12.0 as "12" and
        // leaves 12.5 as "12.5".
        binding.suddenDeathResultValue.text = quizResultModel.currentScore.toString().toBigDecimal().stripTrailingZeros().toPlainString()

        // passScore acts as the previous record. An equal score also counts as a new record, and
        // the previous-record line is then cleared.
        if (quizResultModel.currentScore >= quizResultModel.passScore) {
            binding.suddenDeathResultSentence.text = getString(R.string.result_sudden_death_new_record)
            binding.previousRecord.text = ""
        } else {
            binding.suddenDeathResultSentence.text = getString(R.string.result_sudden_death_same_record)
            binding.previousRecord.text = getString(R.string.previous_record,quizResultModel.passScore.toString().toBigDecimal().stripTrailingZeros().toPlainString())
        }

        binding.quizHeaderContainer.visibility = View.VISIBLE
    }

    override fun coachVisible(visible: Boolean) {
        if (visible) {
            // Bottom padding keeps the coach from covering the end of the list, and the Intercom
            // bottom padding is reset to 0.
            binding.questionResultsContainer.setPadding(
                    0,
                    0,
                    0,
                    this.resources.getDimensionPixelSize(R.dimen.size_seventy))
            Intercom.client().setBottomPadding(0)
        } else {
            binding.questionResultsContainer.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * The Snackbar is anchored to the activity's content view, so this needs the fragment
     * attached.
     */
    override fun showError(message: String)
        = Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()

    override fun showErrorInternet()
        = Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show()

    override fun onStop() {
        // Stops the presenter before the fragment itself stops.
        quizResultPresenter.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        quizResultPresenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Exposes the tag as a static field to Java callers.
         */
        @JvmField
        val TAG: String = SuddenDeathResultFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = SuddenDeathResultFragment()
    }


}
