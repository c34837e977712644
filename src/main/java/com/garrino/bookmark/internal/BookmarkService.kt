/*
 * Builds one Retrofit client on first use and shares it across all four calls. Both downloads go
 * through allPages: each page request maps the server's records with Mapper and pairs them with
 * the pagination's last page number, which sets how many more pages are fetched. Both uploads turn
 * every item into a request body tagged with app, then map the records the server sends back.
 * Every request carries the bearer token and an X-App-Version header of app and appVersion.
 */
package com.garrino.bookmark.internal

import com.garrino.bookmark.model.BookmarkApiUrl
import com.garrino.bookmark.model.TokenException
import com.garrino.bookmark.model.lesson.BookmarkLesson
import com.garrino.bookmark.model.lesson.LessonToUpload
import com.garrino.bookmark.model.quiz.BookmarkQuiz
import com.garrino.bookmark.model.quiz.QuizToUpload
import com.garrino.cdr.utils.serverUrl
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Talks to the bookmark API: lesson and quiz progress of the signed-in user, for the product
 * [app]. Downloads read every page changed since the last sync; uploads send one bulk request.
 * A 401 reply fails the call with a TokenException, so the caller can refresh its token.
 */
internal class BookmarkService(
    apiUrl: BookmarkApiUrl,
    private val app: String,
    private val appVersion: String,
    isDebug: Boolean
) {

    /**
     * By lazy, so the OkHttp client and Retrofit proxy are built only when the first request is
     * made, and concurrent first calls still get one shared instance.
     */
    private val service: IServiceBookmark by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val response = chain.proceed(
                    chain.request().newBuilder()
                        .header("X-App-Version", "$app/$appVersion")
                        .build()
                )
                // Closes the response before throwing so its body and connection are released.
                if (response.code == 401) {
                    response.close()
                    throw TokenException(response)
                }
                response
            }
        // Added after the header interceptor, so it runs inside it: it logs the request with
        // X-App-Version already set, and it logs a 401 reply before that reply becomes an
        // exception.
        if (isDebug) {
            client.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
        }
        Retrofit.Builder()
            .baseUrl(serverUrl(apiUrl.url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(client.build())
            .build()
            .create(IServiceBookmark::class.java)
    }

    /**
     * The timestamp is formatted inside the page lambda, so each page request builds a fresh
     * format but sends the same lastSyncTime.
     */
    fun downloadLessonList(authToken: String, lastSyncTime: Date): Single<List<BookmarkLesson>> =
        allPages { page ->
            service.getLessonProgressList(bearer(authToken), app, dateFormat().format(lastSyncTime), page)
                .map { Pair(it.lessonList.map { data -> Mapper.mapBookmarkLesson(data) }, it.pagination.lastPage) }
        }

    fun downloadQuizList(authToken: String, lastSyncTime: Date): Single<List<BookmarkQuiz>> =
        allPages { page ->
            service.getQuizProgressList(bearer(authToken), app, dateFormat().format(lastSyncTime), page)
                .map { data ->
                    val format = dateFormat()
                    // One format per page, shared by all quiz records of that page within this map
                    // call.
                    Pair(data.quizList.map { Mapper.mapBookmarkQuiz(it, format) }, data.pagination.lastPage)
                }
        }

    fun uploadLessonList(authToken: String, lessonList: List<LessonToUpload>): Single<List<BookmarkLesson>> =
        service.saveLessonProgressList(bearer(authToken), lessonList.map { Mapper.mapUploadLessonBody(it, app) })
            .map { response -> response.uploadedLessonList.map { Mapper.mapBookmarkLesson(it) } }

    fun uploadQuizList(authToken: String, quizList: List<QuizToUpload>): Single<List<BookmarkQuiz>> =
        service.saveQuizProgress(bearer(authToken), quizList.map { Mapper.mapUploadQuizBody(it, app) })
            .map { response ->
                val format = dateFormat()
                response.uploadedQuizList.map { Mapper.mapBookmarkQuiz(it, format) }
            }

    /** Reads page 1, then each following page up to the last one the server names. */
    private fun <T> allPages(page: (Int) -> Single<Pair<List<T>, Int>>): Single<List<T>> =
        page(1).flatMap { (firstItems, lastPage) ->
            if (lastPage <= 1) {
                // A lastPage of 0 or 1 means there is nothing more to read, so only page 1's items
                // are returned.
                Single.just(firstItems)
            } else {
                // range(2, lastPage - 1) emits 2 through lastPage; for example, lastPage 3 gives 2
                // and 3. concatMapSingle requests them one at a time in order, and reduce appends
                // each page's items to page 1's, so one failed page fails the whole download.
                Observable.range(2, lastPage - 1)
                    .concatMapSingle { page(it) }
                    .reduce(firstItems) { items, next -> items + next.first }
            }
        }

    private fun bearer(authToken: String) = "Bearer $authToken"

    /** The server's dates are UTC; one format per call, as SimpleDateFormat is not thread-safe. */
    private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
        // The pattern writes a literal Z instead of the zone, so the zone must be UTC for the text
        // to hold; for example, 12:00 in a UTC+2 zone is sent as T10:00:00Z.
        timeZone = TimeZone.getTimeZone("UTC")
    }
}
