/*
 * Pairs one page of quizzes from "data" with the paging details from "meta".
 */
package com.garrino.bookmark.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PaginatedQuizData(
    @SerializedName("data")
    val quizList: List<QuizData>,

    @SerializedName("meta")
    val pagination: PaginationData
)
