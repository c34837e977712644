/*
 * Maps a user's generated quiz record into a domain Quiz that is always premium and has no level.
 * Status is copied constant for constant, and the total score is summed over the sub-questions of
 * the questions selected for that user.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.learning.core.data.GeneratedQuizDataBase
import com.garrino.learning.core.data.common.Status

/**
 * passingScore is the quiz's scoreBasic rather than a user score. lastScore is 0 when no score
 * exists, and imageId is the first image's okulusId, or empty when there are no images.
 */
fun generatedQuizMapper(userId: Int, generatedQuizDataBase: GeneratedQuizDataBase): Quiz =
    Quiz(
        id = generatedQuizDataBase.id,
        name = generatedQuizDataBase.name,
        isPremiumAccess = true,
        level = Quiz.Level.NONE,
        status = when (generatedQuizDataBase.getStatus(userId)) {
            Status.NOT_DEFINED -> com.garrino.cdr.domain.Status.NOT_DEFINED
            Status.READY -> com.garrino.cdr.domain.Status.READY
            Status.PROGRESS -> com.garrino.cdr.domain.Status.PROGRESS
            Status.END -> com.garrino.cdr.domain.Status.END
        },
        passingScore = generatedQuizDataBase.scoreBasic,
        totalScore = getTotalScore(generatedQuizDataBase, userId),
        lastScore = generatedQuizDataBase.getLastScore(userId)?.value?: 0f,
        currentQuestionId = generatedQuizDataBase.getCurrentQuestionId(userId),
        type = Quiz.QuizType.GENERATED,
        imageId = if (generatedQuizDataBase.images.isNotEmpty()) generatedQuizDataBase.images[0].okulusId else "",
        hasUserAnswers = generatedQuizDataBase.hasUserAnswers(userId)
    )

/**
 * getQuestionsSelected is called here with true, unlike in the custom quiz version. Each
 * sub-question's score adds to the float total, which stays 0 when nothing is selected.
 */
private fun getTotalScore(generatedQuizEntity: GeneratedQuizDataBase, userId: Int) : Float {
    var totalScore = 0f
    generatedQuizEntity.getQuestionsSelected(userId, true).forEach { questionDataBase ->
        questionDataBase.subQuestions.forEach {
            totalScore += it.score
        }
    }
    return totalScore
}
