/*
 * Holds one quiz bookmark as Gson reads it from a JSON object, with its type, score and status.
 */
package com.garrino.bookmark.internal.model.response

import com.garrino.bookmark.model.quiz.BookmarkQuizType
import com.garrino.bookmark.model.quiz.QuizProgress
import com.google.gson.annotations.SerializedName

/**
 * createdAt keeps the raw "created_at" string, since Gson does no date parsing for a String field.
 */
internal data class QuizData(
    @SerializedName("id")
    val bookmarkId: Int,

    @SerializedName("learning_id")
    val learningId: Int,

    @SerializedName("type")
    val type: BookmarkQuizType,

    @SerializedName("score")
    val score: Int,

    @SerializedName("status")
    val progress: QuizProgress,

    @SerializedName("created_at")
    val createdAt: String
)
