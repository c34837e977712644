/*
 * Builds domain Quiz objects from stored quiz records for one user, reading that user's status,
 * last score, current question and answer presence. The premium flag and level come from metadata
 * columns. quizListMapper keeps the input order.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.data.equalsIgnoreCase
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.learning.core.data.CategoryDataBase
import com.garrino.learning.core.data.QuizDataBase
import com.garrino.learning.core.data.common.Status

fun quizMapper(userId: Int, quizDataBase: QuizDataBase): Quiz {

    return Quiz(
        quizDataBase.id,
        quizDataBase.name,
        (quizDataBase.categories[0] as CategoryDataBase).id,
        isPremiumAccessQuiz(quizDataBase),
        getLevel(quizDataBase),
        when (quizDataBase.getStatus(userId)) {
            Status.NOT_DEFINED -> com.garrino.cdr.domain.Status.NOT_DEFINED
            Status.END -> com.garrino.cdr.domain.Status.END
            Status.PROGRESS -> com.garrino.cdr.domain.Status.PROGRESS
            Status.READY -> com.garrino.cdr.domain.Status.READY
        },
        quizDataBase.score,
        quizDataBase.totalScore,
        quizDataBase.getLastScore(userId)?.value ?: 0f,
        quizDataBase.getCurrentQuestionId(userId),
        Quiz.QuizType.STORED,
        when {
            // With no images, the image id is an empty string rather than null.
            quizDataBase.images.isEmpty() -> ""
            else -> quizDataBase.images[0].okulusId
        },
        quizDataBase.hasUserAnswers(userId)
    )

}

fun quizListMapper(userId: Int, quizDataList: List<QuizDataBase>): List<Quiz> {

    return quizDataList.map {

        quizMapper(userId, it)
    }
}


private const val META_ACCESS_TYPE = "meta_access_type"
private const val PREMIUM = "Payant"

fun isPremiumAccessQuiz(quizDatabase: QuizDataBase): Boolean {

    // The column is read as a nullable String and compared with PREMIUM ignoring case, so "payant"
    // also counts as premium.
    return PREMIUM.equalsIgnoreCase(quizDatabase.getColumn(META_ACCESS_TYPE) as String?)
}

private const val META_LEVEL = "meta_level"

private fun getLevel(quizDatabase: QuizDataBase): Quiz.Level {

    // The column is read twice, and any non-null value must be an Int for the cast to succeed.
    return when (quizDatabase.getColumn(META_LEVEL)) {
        null -> Quiz.Level.NONE
        else -> getLevelFromCode(quizDatabase.getColumn(META_LEVEL) as Int)
    }
}

private fun getLevelFromCode(levelCode: Int): Quiz.Level {

    // Example: code 3 gives INTERMEDIATE, while 0, 6 or any other value outside 1..5 gives NONE.
    return when (levelCode) {
        1 -> Quiz.Level.NOVICE
        2 -> Quiz.Level.BEGINNER
        3 -> Quiz.Level.INTERMEDIATE
        4 -> Quiz.Level.CONFIRMED
        5 -> Quiz.Level.EXPERT
        else -> Quiz.Level.NONE
    }
}
