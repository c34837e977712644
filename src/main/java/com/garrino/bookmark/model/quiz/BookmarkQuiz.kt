/*
 * A stored quiz bookmark with its type, score and progress, plus a creation time held as a Long.
 */
package com.garrino.bookmark.model.quiz

data class BookmarkQuiz(
        val bookmarkId: Int,
        val learningId: Int,
        val type: BookmarkQuizType,
        val score: Int,
        val progress: QuizProgress,
        val createdAt: Long
)
