/*
 * Retrofit endpoint that downloads the FAQ file as a list of categories.
 */
package com.garrino.cdr.data.faq

import retrofit2.http.GET

interface IFaqService {
    @GET("faq_cdr.json")
    suspend fun getFaq(): List<FaqCategoryEntity>
}
