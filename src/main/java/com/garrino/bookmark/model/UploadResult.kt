/*
 * Holds a list of lesson bookmarks and a list of quiz bookmarks together as one value with
 * read-only properties.
 */
package com.garrino.bookmark.model

import com.garrino.bookmark.model.lesson.BookmarkLesson
import com.garrino.bookmark.model.quiz.BookmarkQuiz

data class UploadResult(
        val downloadedLessonList: List<BookmarkLesson>,
        val downloadedQuizList: List<BookmarkQuiz>
)
