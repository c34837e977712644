/*
 * Quiz result to be sent. It is BookmarkQuiz without the bookmark id and creation time.
 */
package com.garrino.bookmark.model.quiz

data class QuizToUpload(
        val learningId: Int,
        val type: BookmarkQuizType,
        val score: Int,
        val progress: QuizProgress
)
