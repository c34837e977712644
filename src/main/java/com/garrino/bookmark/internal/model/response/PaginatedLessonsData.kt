/*
 * Pairs one page of lessons from "data" with the paging details from "meta" in the same response.
 */
package com.garrino.bookmark.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class PaginatedLessonsData(
    @SerializedName("data")
    val lessonList: List<LessonData>,

    @SerializedName("meta")
    val pagination: PaginationData
) {
}
