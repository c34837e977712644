/*
 * Downloads the FAQ JSON through a Retrofit service and flattens its categories into one question
 * list plus a list of category titles. Each question is tagged with the title of its category.
 */
package com.garrino.cdr.data.faq

import android.content.Context
import android.util.Log

import com.garrino.cdr.domain.faq.FaqData
import com.garrino.cdr.domain.faq.FaqQuestion
import com.garrino.cdr.domain.faq.FaqRepository

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.garrino.cdr.utils.serverUrl

class FaqRepositoryImpl(context: Context) : FaqRepository {

    /**
     * Built on first access, so no HTTP client or Retrofit instance exists until getFaqData first
     * runs.
     */
    private val service: IFaqService by lazy {
        val okBuilder = OkHttpClient.Builder()
        val apiAdapter = Retrofit.Builder()
                .baseUrl(serverUrl("https://learning-assets.example/mobile-apps/FAQ/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilder.build())
                .build()
                .create(IFaqService::class.java)

        apiAdapter
    }

    override suspend fun getFaqData(): FaqData {
        val categoryList: MutableList<String> = ArrayList()
        val questionList: MutableList<FaqQuestion> = mutableListOf()

        val categoryEntityList = service.getFaq()

        // Both lists keep the server's category order, and a category with no questions still adds
        // its title.
        categoryEntityList.forEach { categoryEntity ->
            categoryList.add(categoryEntity.title)
            questionList.addAll(categoryEntity.questionList.map { FaqQuestion(it.label, it.answer, it.videoUrl, categoryEntity.title) })
        }

        return FaqData(questionList, categoryList)
    }

    private fun logOkHttp(s: String) {
        Log.d("Ok2Curl", s)
    }
}
