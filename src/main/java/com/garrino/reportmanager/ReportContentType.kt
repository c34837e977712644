package com.garrino.reportmanager

import com.google.gson.annotations.SerializedName

/**
 * The kind of content a report is about.
 */
enum class ReportContentType {
    @SerializedName("quiz")
    QUIZ,

    @SerializedName("lesson")
    LESSON
}
