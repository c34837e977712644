/*
 * Retrofit endpoints that upload lesson and quiz progress in bulk and download it page by page,
 * each returning an RxJava Single. Every call passes the caller's token string as the
 * Authorization header unchanged and asks for JSON through an Accept header that defaults to
 * "application/json". Downloads are narrowed by a product name and a time bound given as a string.
 */
package com.garrino.bookmark.internal

import com.garrino.bookmark.internal.model.request.UploadLessonBody
import com.garrino.bookmark.internal.model.request.UploadQuizBody
import com.garrino.bookmark.internal.model.response.LessonUploadResponse
import com.garrino.bookmark.internal.model.response.PaginatedLessonsData
import com.garrino.bookmark.internal.model.response.PaginatedQuizData
import com.garrino.bookmark.internal.model.response.QuizProgressResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

// define lesson and quiz progress api endpoints.
internal interface IServiceBookmark {

    /**
     * The whole list goes out as one JSON array in a single POST body.
     */
    @POST("lesson-progresses/bulk")
    fun saveLessonProgressList(
        @Header("Authorization") token: String,
        @Body lessonList: List<UploadLessonBody>,
        @Header("Accept") type: String = "application/json"
    ): Single<LessonUploadResponse>

    /**
     * Returns lessons changed after the given time, one page at a time, with 20 items per page
     * unless perPage is overridden.
     */
    @GET("lesson-progresses")
    fun getLessonProgressList(
        @Header("Authorization") token: String,
        @Query("filter[product]") product: String,
        @Query("filter[updated_after]") updatedAfter: String,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int = 20,
        @Header("Accept") type: String = "application/json"
    ): Single<PaginatedLessonsData>

    @POST("quiz-progresses/bulk")
    fun saveQuizProgress(
        @Header("Authorization") token: String,
        @Body quizBody: List<UploadQuizBody>,
        @Header("Accept") type: String = "application/json"
    ): Single<QuizProgressResponse>

    /**
     * The argument named updatedAfter is sent as filter[created_after], so quiz downloads are
     * bounded by creation time, not update time.
     */
    @GET("quiz-progresses")
    fun getQuizProgressList(
        @Header("Authorization") token: String,
        @Query("filter[product]") product: String,
        @Query("filter[created_after]") updatedAfter: String,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int = 20,
        @Header("Accept") type: String = "application/json"
    ): Single<PaginatedQuizData>
}
