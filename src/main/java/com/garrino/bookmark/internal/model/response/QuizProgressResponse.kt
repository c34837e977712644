/*
 * Wraps the quiz entries that Gson reads from the JSON "data" array.
 */
package com.garrino.bookmark.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class QuizProgressResponse(
    @SerializedName("data")
    val uploadedQuizList: List<QuizData>
)
