/*
 * Converts stored question records into domain Question and QuestionShort objects for one user,
 * quiz type and quiz id. The domain quiz type is first translated into the data-layer QuizType,
 * which the per-user lookups getScore and isSelectedByUser need. The full mapping walks
 * sub-questions and answers, joins all explanations and splits the media into one visual and one
 * audio item. The short mapping keeps only a thumbnail id and the first visual media.
 * questionListMapper builds short forms and numbers them by list position.
 */
package com.garrino.cdr.data.mapper

import android.text.TextUtils
import com.garrino.cdr.data.utils.isMimeTypeImage
import com.garrino.cdr.domain.media.MediaOkulus
import com.garrino.cdr.domain.question.Answer
import com.garrino.cdr.domain.question.Question
import com.garrino.cdr.domain.question.QuestionShort
import com.garrino.cdr.domain.question.SubQuestion
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.learning.core.data.AnswerDataBase
import com.garrino.learning.core.data.QuestionDataBase
import com.garrino.learning.core.data.SubQuestionDataBase
import com.garrino.learning.core.data.common.QuizType

fun questionMapper(userId: Int, questionDataStore: QuestionDataBase, type: Quiz.QuizType, quizId: Int): Question {

    // The domain and data layers each have their own QuizType enum; because this when is
    // exhaustive, a new domain constant stops compilation here until it is mapped.
    val quizTypeData = when (type) {
        Quiz.QuizType.STORED -> QuizType.STORED
        Quiz.QuizType.GENERATED -> QuizType.GENERATED
        Quiz.QuizType.CUSTOM -> QuizType.CUSTOM
    }

    val subQuestions = questionDataStore.subQuestions.map { subQuestionDataStore ->
        SubQuestion(
            subQuestionDataStore.id,
            subQuestionDataStore.text,
            subQuestionDataStore.answers.map { answerDataStore ->
                answerMapper(answerDataStore, userId, quizTypeData, quizId)
            }
        )
    }
    // Media are mapped once and scanned twice below: the first non-audio item becomes the visual
    // media and the first audio item the sound, and either is null when nothing matches.
    val medias = questionDataStore.medias.map { mediaOkulusMapper(it) }


    return Question(
        questionDataStore.id,
        questionDataStore.text,
        subQuestions,
        mapExplanationForQuestion(questionDataStore.subQuestions),
        medias.firstOrNull { it.type != MediaOkulus.Type.AUDIO },
        medias.firstOrNull { it.type == MediaOkulus.Type.AUDIO },
        questionDataStore.getScore(userId, quizTypeData, quizId)
    )
}

fun questionShortMapper(
    userId: Int,
    questionDataStore: QuestionDataBase,
    type: Quiz.QuizType,
    quizId: Int
): QuestionShort {

    val quizTypeData = when (type) {
        Quiz.QuizType.STORED -> QuizType.STORED
        Quiz.QuizType.GENERATED -> QuizType.GENERATED
        Quiz.QuizType.CUSTOM -> QuizType.CUSTOM
    }

    // Only the first answer of the first sub-question is checked, and the ?. chain gives null when
    // there is no sub-question, no answer or no image media.
    val questionMediaOkulusId = questionDataStore
        .subQuestions
        .getOrNull(0)?.answers?.getOrNull(0)?.medias
        ?.filter { isMimeTypeImage(it.mimeType) }
        ?.getOrNull(0)?.okulusId

    return QuestionShort(
        questionDataStore.id,
        questionMediaOkulusId,
        questionDataStore.medias.map { mediaOkulusMapper(it) }.firstOrNull { it.type != MediaOkulus.Type.AUDIO },
        questionDataStore.getScore(userId, quizTypeData, quizId)
    )
}


private fun answerMapper(
    answerDataStore: AnswerDataBase,
    userId: Int,
    quizTypeData: QuizType,
    quizId: Int
): Answer {

    // A null answer text stays null, and the image id is the okulusId of the first image-typed
    // media, or null if there is none.
    return Answer(
        answerDataStore.id,
        answerDataStore.text?.let { transformAnswerForTTS(it) },
        answerDataStore.isValid,
        answerDataStore.medias
            .filter { isMimeTypeImage(it.mimeType) }
            .getOrNull(0)?.okulusId,
        answerDataStore.isSelectedByUser(userId, quizTypeData, quizId)
    )
}


/**
 * Sub-questions with null or empty explanation lists are skipped, and the remaining texts are
 * joined with a blank line. Example: explanations ["A"] and ["B", "C"] give "A\n\nB\n\nC", and no
 * explanations at all give an empty string.
 */
private fun mapExplanationForQuestion(subQuestionDataBaseList: List<SubQuestionDataBase>) =
    subQuestionDataBaseList
        .asSequence()
        .map {
            it.explanations
        }
        .filter {
            !it.isNullOrEmpty()
        }
        .flatMap {
            it.asSequence()
        }
        .map {
            it.text
        }
        .joinToString("\n\n")


/**
 * Only exact, case-sensitive matches are rewritten, so "OUI" becomes "Oui" while "oui" or "OUI "
 * pass through unchanged.
 */
private fun transformAnswerForTTS(text: String): String {

    return when {

        TextUtils.equals("NON", text) -> {

            "Non"
        }
        TextUtils.equals("OUI", text) -> {

            "Oui"
        }
        else -> text
    }
}

fun questionListMapper(
    userId: Int,
    questionDataStoreList: List<QuestionDataBase>,
    type: Quiz.QuizType,
    quizId: Int
): List<QuestionShort> {

    // ordering is the zero-based position in the input list, so the first question gets 0 and the
    // third gets 2.
    return questionDataStoreList.mapIndexed { index, questionDataStore ->

        questionShortMapper(userId, questionDataStore, type, quizId)
            .apply {
                ordering = index
            }
    }
}
