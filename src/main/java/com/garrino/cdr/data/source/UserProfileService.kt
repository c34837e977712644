/*
 * Reads, updates and deletes the signed-in user's profile through Retrofit. Each public call
 * passes its token to getService, which stores it in currentToken before client() builds a new
 * OkHttp client and Retrofit instance, so the order of those two steps matters. The calls
 * subscribe and observe on the IO scheduler.
 */
package com.garrino.cdr.data.source

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.garrino.cdr.data.entity.UserProfileEntity
import com.garrino.cdr.data.service.IServiceUserProfile
import com.readystatesoftware.chuck.ChuckInterceptor
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.garrino.cdr.utils.serverUrl

class UserProfileService(val context: Context) {

    // Token read by client() to add the authorization header
    private var currentToken : String? = null

    private fun getService(token: String): IServiceUserProfile {
        currentToken = token
        return client().create(IServiceUserProfile::class.java)
    }

    private fun client(): Retrofit {
        val logHttpClient = OkHttpClient.Builder()
            .addInterceptor(ChuckInterceptor(context))

        // An empty or null token adds no AuthHeaderProvider, so requests go out without
        // Authorization. With a token, a 401 reply fails the Single with TokenException.
        if(!TextUtils.isEmpty(currentToken)){
            logHttpClient.addInterceptor(AuthHeaderProvider(currentToken))

        }

        val retrofit = Retrofit.Builder()
            .baseUrl(serverUrl("https://api.service.example/users/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(logHttpClient.build())
            .build()

        return retrofit
    }

    private fun logOkHttp(s: String) {
        Log.v("Ok2Curl", s)
    }

    /**
     * Returns the server's profile for the given token; the result arrives on an IO thread.
     */
    fun getUser(token: String) : Single<UserProfileEntity> {
        return getService(token).getUser()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    fun setUser(token: String, userEntity: UserProfileEntity) : Single<UserProfileEntity> {
        return getService(token).setUser(userEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * Emits the raw body of the DELETE reply, since no profile entity is parsed from it.
     */
    fun removeUser(token: String) : Single<ResponseBody> {
        return getService(token).removeUser()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }
}
