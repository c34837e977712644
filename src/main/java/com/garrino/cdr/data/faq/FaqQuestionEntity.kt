/*
 * Gson model of one FAQ question, whose video URL may be absent.
 */
package com.garrino.cdr.data.faq

import com.google.gson.annotations.SerializedName

data class FaqQuestionEntity(@SerializedName("label") val label: String,
@SerializedName("answser") val answer: String,
@SerializedName("video") val videoUrl: String?)
