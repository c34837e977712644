/*
 * Quiz kinds. Gson maps each one to the string in its SerializedName, which does not match the
 * constant's name.
 */
package com.garrino.bookmark.model.quiz

import com.google.gson.annotations.SerializedName

enum class BookmarkQuizType {
    @SerializedName("standard")
    STANDARD,

    @SerializedName("mock-exam")
    MOCK_EXAM,

    @SerializedName("feuvert-mort-subite")
    SUDDEN_DEATH
}
