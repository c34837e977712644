/*
 * Quiz progress has only two states and, unlike lesson progress, no in-progress state.
 */
package com.garrino.bookmark.model.quiz

import com.google.gson.annotations.SerializedName

enum class QuizProgress {
    @SerializedName("not-started")
    NOT_STARTED,

    @SerializedName("done")
    DONE

    ;
}
