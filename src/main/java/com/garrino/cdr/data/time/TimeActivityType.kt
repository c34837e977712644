/*
 * Activity kinds sent to the time endpoint; Gson writes each constant as its annotated string, not
 * as the Kotlin constant name.
 */
package com.garrino.cdr.data.time

import com.google.gson.annotations.SerializedName

enum class TimeActivityType {
    @SerializedName("Quiz")
    QUIZ,

    @SerializedName("Lesson")
    LESSON,

    @SerializedName("Mock-exam")
    MOCK_EXAM,

    @SerializedName("Session")
    SESSION,

    @SerializedName("Flashcards")
    FLASHCARDS,

    @SerializedName("Superquiz")
    SUPER_QUIZ,

    @SerializedName("Sudden-death")
    SUDDEN_DEATH,

    @SerializedName("Irregular-verbs")
    IRREGULAR_VERBS,
}
