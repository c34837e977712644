/*
 * Lesson progress states. Gson reads and writes each one as the hyphenated string given in its
 * SerializedName.
 */
package com.garrino.bookmark.model.lesson

import com.google.gson.annotations.SerializedName

enum class LessonProgress {
    @SerializedName("not-started")
    NOT_STARTED,

    @SerializedName("in-progress")
    IN_PROGRESS,

    @SerializedName("done")
    DONE;
}
