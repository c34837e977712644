/*
 * Runs a test-format quiz on top of QuizActivity that ends at the first wrong answer. newIntent
 * packs the quiz id for the current exam type with a starting question id and a name. The
 * next-step button works in two phases tracked by isValidated. The first click validates the
 * question, and after onSubQuestionValidated sets the flag, the button shows the next-question
 * icon and the next click moves on. A wrong saved answer shows an error dialog and jumps the
 * position to the last question before the dialog's OK calls displayNextQuestion.
 */
package com.garrino.cdr.presentation.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.garrino.cdr.data.utils.getSuddenDeathQuizId
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.time.model.ActivityType
import com.garrino.cdr.presentation.model.learning.QuestionItemModel
import com.garrino.cdr.presentation.model.learning.QuizFormat
import com.garrino.cdr.presentation.ui.activities.base.QuizActivity
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.utils.getExamType
import com.cyvivik.garrino.codedelaroute.R

class SuddenDeathActivity : QuizActivity(), AlertDialogFragment.AlertListener {

    /**
     * Request code that lets onClickAlert recognise the error dialog.
     */
    private val DIALOG_ERROR = 3791
    /**
     * False while the current question awaits validation, true once it is validated;
     * displayNextQuestion clears it again after the list has loaded.
     */
    private var isValidated: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun getActivityType(): ActivityType {
        return ActivityType.QUIZ
    }

    /**
     * One button serves both steps: validate when the flag is false, advance when it is true.
     */
    override fun onClickNextStepQuiz() {
        if (isValidated) {
            getCurrentQuestionFragment()?.nextQuestion()
            displayNextQuestion()
        } else {
            getCurrentQuestionFragment()?.validateQuestion(true)
        }
    }

    override fun onSubQuestionValidated() {
        isValidated = true
        nextStepQuiz.hide()
        nextStepQuiz.setImageResource(R.drawable.ic_next_question)
        nextStepQuiz.show()
    }

    override fun onSavedAnswers() {
        getCurrentQuestionFragment()?.apply {
            displayExplanation()
            if (hasAnswerWrong()) {
                displayErrorDialog()
                setCurrentQuestionToEnd()
            }
        }
    }

    private fun setCurrentQuestionToEnd() {
        // With 20 questions the position becomes 19 and the id is read from that last entry.
        currentQuestionPosition = questionItemModelList.size - 1
        currentQuestionId = questionItemModelList[currentQuestionPosition].id
    }

    private fun displayErrorDialog() {
        AlertDialogFragment.newInstance(
                DIALOG_ERROR,
                getString(R.string.quiz_error),
                getString(android.R.string.ok),
                false)
                .show(supportFragmentManager, AlertDialogFragment.TAG)
    }

    /**
     * Only the error dialog's target continues to the next question; the result value is not used.
     */
    override fun onClickAlert(target: Int, result: Int) {
        dismissDialog(AlertDialogFragment.TAG)
        if (target == DIALOG_ERROR) {
            displayNextQuestion()
        }
    }

    private fun dismissDialog(dialogTag: String) {
        val dialog = supportFragmentManager.findFragmentByTag(dialogTag)
        // The tagged fragment is dismissed only when it is a DialogFragment.
        if (dialog != null && dialog is DialogFragment) {
            dialog.dismiss()
        }
    }


    override fun displayNextQuestion() {
        // The flag is cleared only once the question list has loaded, so earlier calls leave it
        // unchanged.
        if (isQuestionListLoad) {
            isValidated = false
        }

        super.displayNextQuestion()
    }

    override fun displayQuizQuestion(questionItemModel: QuestionItemModel) {
        super.displayQuizQuestion(questionItemModel)

        // A question shown again after validation keeps the next-question icon, matching the flag.
        if (isQuestionListLoad && isValidated) {
            nextStepQuiz.hide()
            nextStepQuiz.setImageResource(R.drawable.ic_next_question)
            nextStepQuiz.show()
        }
    }

    companion object {

        fun newIntent(context: Context, name: String, questionId: Int): Intent {
            val bundle = Bundle()
            // The quiz id depends on the exam type read from the context; format and type are
            // stored as enum ordinals.
            bundle.putInt(KEY_QUIZ_ID, getSuddenDeathQuizId(context.getExamType()))
            bundle.putInt(KEY_QUESTION_ID, questionId)
            bundle.putString(KEY_NAME, name)
            bundle.putInt(KEY_QUIZ_FORMAT, QuizFormat.TEST.ordinal)
            bundle.putInt(KEY_QUIZ_TYPE, Quiz.QuizType.CUSTOM.ordinal)
            return Intent(context, SuddenDeathActivity::class.java).putExtras(bundle)
        }

    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new timed interval for sendTimeActivity.
        startTimestamp = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // No time activity is sent while the score is displayed.
        if (!displayScore) {
            sendTimeActivity()
        }
    }

}
