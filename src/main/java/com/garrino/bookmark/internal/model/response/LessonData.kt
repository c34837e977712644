/*
 * Holds one lesson bookmark as Gson reads it from a JSON response object.
 */
package com.garrino.bookmark.internal.model.response

import com.garrino.bookmark.model.lesson.LessonProgress
import com.google.gson.annotations.SerializedName

/**
 * The JSON "id" key fills bookmarkId, and "status" fills progress.
 */
internal data class LessonData(
    @SerializedName("id")
    val bookmarkId: Int,

    @SerializedName("learning_id")
    val learningId: Int,

    @SerializedName("status")
    val progress: LessonProgress
)
