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
import kotlinx.android.synthetic.main.fragment_sudden_death_result.*
import kotlin.math.roundToInt

class SuddenDeathResultFragment : CoachFragment(), QuizResultView {

    /**
     * Built on first use, which needs the fragment attached to an activity.
     */
    private val quizResultPresenter: QuizResultPresenter by lazy {
        val application = lifecycleActivity?.application as CdrApplication

        val quizRepository = application.quizRepository
        val getDetails = GetDetails(quizRepository)
        val quizResultModelMapper = QuizResultModelMapper()

        QuizResultPresenter(getDetails, quizResultModelMapper)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sudden_death_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleToolbar()

        // After recreation, the child fragment manager restores the list itself, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            val context = context
            context?.let {
                val questionListFragment = QuestionResultListFragment.newInstance(
                        Quiz.QuizType.CUSTOM,
                        getSuddenDeathQuizId(getExamType(it)),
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

        // The header stays GONE until renderQuizResult makes it VISIBLE, so the score is requested
        // only until one result has been rendered.
        if (quiz_header_container.visibility == View.GONE) {
            loadScoreQuiz()
        }
    }

    private fun handleToolbar() {
        val activity = lifecycleActivity
        if (activity is AppCompatActivity)
            activity.setSupportActionBar(toolbar)

        toolbar.title = getString(R.string.sudden_death)
        toolbar.setNavigationIcon(R.drawable.ic_arrow)
        toolbar.setNavigationOnClickListener { lifecycleActivity?.onBackPressed() }

        //Change title liquid animation
        app_bar_layout.addOnOffsetChangedListener { appBarLayout, offset ->
            val scaleY = if (appBarLayout.totalScrollRange == 0) {
                // With no scroll range, dividing would be by zero, so the bar is treated as fully
                // collapsed and the title is shown at full alpha.
                0f
            } else {
                (appBarLayout.totalScrollRange - Math.abs(offset)).toFloat() / appBarLayout.totalScrollRange
            }

            // The collapsed title is shown only once the bar is more than 85% collapsed (scaleY
            // below 0.15); otherwise it is cleared.
            if (scaleY < 0.15) {
                collapsing_toolbar.title = getString(R.string.sudden_death)
            } else {
                collapsing_toolbar.title = ""
            }

            // Alpha is (1 - scaleY * 5) * 255, so it fades in as the bar collapses. For example,
            // scaleY 0.1 gives 0.5 * 255 = 127.5, which rounds to 128, and scaleY 0 gives 255.
            collapsing_toolbar.setCollapsedTitleTextColor(
                    Color.argb(
                            ((1 - (scaleY * 5)) * Color.alpha(Color.WHITE)).roundToInt(),
                            Color.red(Color.WHITE),
                            Color.green(Color.WHITE),
                            Color.blue(Color.WHITE)))

            // The expanded title is kept transparent, so only the collapsed title ever shows.
            collapsing_toolbar.setExpandedTitleColor(Color.TRANSPARENT)
        }
    }

    private fun loadScoreQuiz() {
        val context = context
        context?.let {
            // Uses the same quiz type and id as the question list, so the score and the list
            // describe the same quiz.
            quizResultPresenter.initialize(
                    this,
                    (lifecycleActivity?.application as CdrApplication).userCdrId,
                    Quiz.QuizType.CUSTOM,
                    getSuddenDeathQuizId(getExamType(it)))
        }
    }

    override fun hideLoading()
        = Unit

    override fun showLoading()
        = Unit

    override fun renderQuizResult(quizResultModel: QuizResultModel) {

        // Going through BigDecimal drops trailing zeros, so "12.0" shows as "12". toPlainString
        // keeps "10" from printing as "1E+1".
        sudden_death_result_value.text = quizResultModel.currentScore.toString().toBigDecimal().stripTrailingZeros().toPlainString()

        // A score equal to the pass score also counts as a new record.
        if (quizResultModel.currentScore >= quizResultModel.passScore) {
            sudden_death_result_sentence.text = getString(R.string.result_sudden_death_new_record)
            // Clears any previous-record text left from an earlier render.
            previous_record.text = ""
        } else {
            sudden_death_result_sentence.text = getString(R.string.result_sudden_death_same_record)
            previous_record.text = getString(R.string.previous_record,quizResultModel.passScore.toString().toBigDecimal().stripTrailingZeros().toPlainString())
        }

        quiz_header_container.visibility = View.VISIBLE
    }

    override fun coachVisible(visible: Boolean) {
        if (visible) {
            question_results_container.setPadding(
                    0,
                    0,
                    0,
                    this.resources.getDimensionPixelSize(R.dimen.size_seventy))
            Intercom.client().setBottomPadding(0)
        } else {
            question_results_container.setPadding(0, 0, 0, 0)
        }
    }

    override fun showError(message: String)
        = Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()

    override fun showErrorInternet()
        = Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show()

    override fun onStop() {
        // The presenter is stopped before the fragment's own onStop runs.
        quizResultPresenter.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        quizResultPresenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        @JvmField
        val TAG: String = SuddenDeathResultFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = SuddenDeathResultFragment()
    }


}
