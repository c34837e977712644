/*
 * Gson request body for one quiz progress entry in the bulk quiz upload, sending progress as
 * "status" and the app name as "product".
 */
package com.garrino.bookmark.internal.model.request

import com.garrino.bookmark.model.quiz.BookmarkQuizType
import com.garrino.bookmark.model.quiz.QuizProgress
import com.google.gson.annotations.SerializedName

data class UploadQuizBody(
    @SerializedName("learning_id")
    val learningId: Int,
    @SerializedName("type")
    val type: BookmarkQuizType,
    @SerializedName("score")
    val score: Int,
    @SerializedName("status")
    val progress: QuizProgress,
    @SerializedName("product")
    val app: String?
)
