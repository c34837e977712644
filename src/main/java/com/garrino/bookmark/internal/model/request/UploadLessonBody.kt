/*
 * Gson request body for one lesson progress entry, sending progress as "status" and the app as
 * "product".
 */
package com.garrino.bookmark.internal.model.request

import com.garrino.bookmark.model.lesson.LessonProgress
import com.google.gson.annotations.SerializedName

data class UploadLessonBody(
    @SerializedName("learning_id")
    val learningId: Int,
    @SerializedName("status")
    val progress: LessonProgress,
    @SerializedName("product")
    val app: String?
)
