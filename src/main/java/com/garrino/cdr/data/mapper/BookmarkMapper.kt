/*
 * Converts local lesson and quiz records into bookmark upload models, and maps bookmark lesson
 * progress back to a local status. Each upload builder reads the record's status for the given
 * user and passes it through a private enum translation, so the same record can give different
 * progress for different users.
 */
package com.garrino.cdr.data.mapper

import com.garrino.bookmark.model.lesson.LessonProgress
import com.garrino.bookmark.model.lesson.LessonToUpload
import com.garrino.bookmark.model.quiz.BookmarkQuizType
import com.garrino.bookmark.model.quiz.QuizProgress
import com.garrino.bookmark.model.quiz.QuizToUpload
import com.garrino.learning.core.data.LessonDataBase
import com.garrino.learning.core.data.ScoreDataBase
import com.garrino.learning.core.data.common.QuizType
import com.garrino.learning.core.data.common.Status

object BookmarkMapper {

    /**
     * The learning id is the lesson's own id, and progress comes from this user's status, where
     * NOT_DEFINED and READY both become NOT_STARTED.
     */
    fun mapLessonToUpload(lesson: LessonDataBase, userId: Int) : LessonToUpload {
        return LessonToUpload(
            learningId = lesson.id,
            progress = mapLessonProgress(lesson.getStatus(userId))
        )
    }

    /**
     * The quiz type decides which linked quiz supplies the id and status; any type other than
     * GENERATED or CUSTOM is read from score.quiz and sent as STORED.
     */
    fun mapQuizToUpload(score: ScoreDataBase, userId: Int) : QuizToUpload =
        when (score.quizType) {
            QuizType.GENERATED -> QuizToUpload(
                learningId = score.generatedQuiz.id,
                type = mapQuizType(QuizType.GENERATED),
                score = score.value.toInt(),
                progress = mapQuizProgress(score.generatedQuiz.getStatus(userId))
            )
            QuizType.CUSTOM -> QuizToUpload(
                learningId = score.customQuiz.id,
                type = mapQuizType(QuizType.CUSTOM),
                score = score.value.toInt(),
                progress = mapQuizProgress(score.customQuiz.getStatus(userId))
            )
            else -> QuizToUpload(
                learningId = score.quiz.id,
                type = mapQuizType(QuizType.STORED),
                score = score.value.toInt(),
                progress = mapQuizProgress(score.quiz.getStatus(userId))
            )
        }

    /**
     * This reverses the lesson progress mapping but loses a case: NOT_DEFINED is uploaded as
     * NOT_STARTED and comes back as READY.
     */
    fun mapLearningStatus(progress: LessonProgress) = when (progress) {
        LessonProgress.NOT_STARTED -> Status.READY
        LessonProgress.IN_PROGRESS -> Status.PROGRESS
        LessonProgress.DONE        -> Status.END
    }

    private fun mapLessonProgress(status: Status) = when (status) {
        Status.NOT_DEFINED -> LessonProgress.NOT_STARTED
        Status.READY -> LessonProgress.NOT_STARTED
        Status.PROGRESS -> LessonProgress.IN_PROGRESS
        Status.END -> LessonProgress.DONE
    }

    /**
     * Because this is an exhaustive when expression, a new QuizType constant stops compilation
     * until it is mapped here.
     */
    private fun mapQuizType(type: QuizType) = when(type) {
        QuizType.STORED -> BookmarkQuizType.STANDARD
        QuizType.GENERATED -> BookmarkQuizType.MOCK_EXAM
        QuizType.CUSTOM -> BookmarkQuizType.SUDDEN_DEATH
    }

    /**
     * Only END reports DONE, so a quiz in PROGRESS is uploaded as NOT_STARTED.
     */
    private fun mapQuizProgress(status: Status) = when(status) {
        Status.NOT_DEFINED -> QuizProgress.NOT_STARTED
        Status.READY -> QuizProgress.NOT_STARTED
        Status.PROGRESS -> QuizProgress.NOT_STARTED
        Status.END -> QuizProgress.DONE
    }
}
