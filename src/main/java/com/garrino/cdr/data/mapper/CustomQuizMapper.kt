/*
 * Turns a user's custom quiz record into a domain Quiz that is always premium, has no level and
 * takes its name from a string resource. Its total score is summed over the sub-questions of the
 * questions selected for that user.
 */
package com.garrino.cdr.data.mapper

import android.content.Context

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.data.R
import com.garrino.learning.core.data.CustomQuizDataBase
import com.garrino.learning.core.data.common.Status

/**
 * Status is copied constant for constant into the domain enum, passingScore is the user's best
 * score, and lastScore falls back to 0 when no score exists.
 */
fun customQuizMapper(context: Context, userId: Int, customQuizDataBase: CustomQuizDataBase): Quiz =
    Quiz(
        id = customQuizDataBase.id,
        name = context.getString(R.string.sudden_death),
        isPremiumAccess = true,
        level = Quiz.Level.NONE,
        status = when (customQuizDataBase.getStatus(userId)) {
            Status.NOT_DEFINED -> com.garrino.cdr.domain.Status.NOT_DEFINED
            Status.READY -> com.garrino.cdr.domain.Status.READY
            Status.END -> com.garrino.cdr.domain.Status.END
            Status.PROGRESS -> com.garrino.cdr.domain.Status.PROGRESS
        },
        passingScore = customQuizDataBase.getBestScore(userId),
        totalScore = getTotalScore(customQuizDataBase, userId),
        lastScore = customQuizDataBase.getLastScore(userId)?.value?: 0f,
        currentQuestionId = customQuizDataBase.getCurrentQuestionId(userId),
        type = Quiz.QuizType.CUSTOM,
        hasUserAnswers = customQuizDataBase.hasUserAnswers(userId)
)

/**
 * For example, selected questions whose sub-questions score 1 and 2, and 3, give a total of 6,
 * while an empty selection gives 0.
 */
private fun getTotalScore(customQuizDataBase: CustomQuizDataBase, userId: Int): Float {
    var totalScore = 0f
    customQuizDataBase.getQuestionsSelected(userId).forEach { questionDataBase ->
        questionDataBase.subQuestions.forEach {
            totalScore += it.score
        }
    }
    return totalScore
}
