/*
 * Gson model of one FAQ category: its title and its questions.
 */
package com.garrino.cdr.data.faq

import com.google.gson.annotations.SerializedName

data class FaqCategoryEntity(@SerializedName("title") val title: String,
                             @SerializedName("questionList") val questionList: List<FaqQuestionEntity>)
