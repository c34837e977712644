/*
 * Wraps the lesson entries that Gson reads from the JSON "data" array.
 */
package com.garrino.bookmark.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class LessonUploadResponse(
    @SerializedName("data")
    val uploadedLessonList: List<LessonData>
)
