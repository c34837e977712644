package com.garrino.reportmanager

import com.google.gson.annotations.SerializedName

/**
 * One user report about a piece of content. userSsoId, questionNumber and comment may be absent.
 */
data class Report(
    @SerializedName("app") val app: String,
    @SerializedName("reason_id") val reasonId: String,
    @SerializedName("content_type") val contentType: ReportContentType,
    @SerializedName("content_id") val contentId: String,
    @SerializedName("content_name") val contentName: String,
    @SerializedName("user_sso_id") val userSsoId: String?,
    @SerializedName("question_number") val questionNumber: Int?,
    @SerializedName("comment") val comment: String?
)
