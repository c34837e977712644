/*
 * Converts between the public lesson and quiz models and the request and response shapes used over
 * the network. The upload mappers copy fields and add the product name. The download mappers copy
 * the server fields into bookmark models.
 */
package com.garrino.bookmark.internal

import com.garrino.bookmark.internal.model.request.UploadLessonBody
import com.garrino.bookmark.internal.model.request.UploadQuizBody
import com.garrino.bookmark.internal.model.response.LessonData
import com.garrino.bookmark.internal.model.response.QuizData
import com.garrino.bookmark.model.lesson.BookmarkLesson
import com.garrino.bookmark.model.lesson.LessonToUpload
import com.garrino.bookmark.model.quiz.BookmarkQuiz
import com.garrino.bookmark.model.quiz.QuizToUpload
import java.text.ParseException
import java.text.SimpleDateFormat

internal object Mapper {

    /**
     * The app argument becomes the body's product field.
     */
    fun mapUploadLessonBody(lesson: LessonToUpload, app: String) =
        UploadLessonBody(lesson.learningId, lesson.progress, app)

    fun mapBookmarkLesson(data: LessonData) =
        BookmarkLesson(data.bookmarkId, data.learningId, data.progress)

    fun mapUploadQuizBody(quiz: QuizToUpload, app: String) =
        UploadQuizBody(quiz.learningId, quiz.type, quiz.score, quiz.progress, app)

    /**
     * createdAt is parsed with the caller's format into milliseconds, and a null parse result
     * becomes 0. A malformed string throws ParseException to the caller. SimpleDateFormat is not
     * thread-safe, so one instance should not serve mappings running at the same time.
     */
    @Throws(ParseException::class)
    fun mapBookmarkQuiz(data: QuizData, simpleDateFormat: SimpleDateFormat) = BookmarkQuiz(
        data.bookmarkId,
        data.learningId,
        data.type,
        data.score,
        data.progress,
        simpleDateFormat.parse(data.createdAt)?.time ?: 0
    )

}
