/*
 * Fetches a one-off remote message from a web service and emits it only if it is newer than the
 * last one shown and has some text. The network call runs through a Retrofit service whose result
 * goes to toRemoteMessage. That method compares the message version with one stored in private
 * SharedPreferences. It records the new version as it emits, so a given version yields a message
 * once.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.garrino.cdr.data.entity.RemoteMessageWrapperEntity
import com.garrino.cdr.data.service.IServiceRemoteMessage
import com.garrino.cdr.domain.remoteMessage.RemoteMessage
import com.garrino.cdr.domain.remoteMessage.RemoteMessageRepository
import com.readystatesoftware.chuck.ChuckInterceptor

import io.reactivex.rxjava3.core.Maybe

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.garrino.cdr.utils.serverUrl

class RemoteMessageDataRepository(private val context: Context) : RemoteMessageRepository {

    companion object {
        private const val PREFERENCES = "PREFERENCES_REMOTE_MESSAGE"
        private const val LAST_REMOTE_MESSAGE_DISPLAYED = "LAST_REMOTE_MESSAGE_DISPLAYED"

        private const val BASE_URL = "https://remote-messages.example/ApplicationsMobiles/NotificationUrgente/"
    }

    /**
     * Opened on first use, so building the repository does not touch storage.
     */
    private val sharedPreferences: SharedPreferences by lazy { context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) }

    /**
     * Each read builds a fresh OkHttp and Retrofit client, so getRemoteMessage makes a new client
     * on every call.
     */
    private val service: IServiceRemoteMessage
        get() = client().create(IServiceRemoteMessage::class.java)

    private fun client(): Retrofit
    {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor(ChuckInterceptor(context))

        return Retrofit.Builder()
            .baseUrl(serverUrl(BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(clientBuilder.build())
            .build()
    }

    private fun logClient(message: String) {
        Log.v("Ok2Curl", message)
    }

    override fun getRemoteMessage(): Maybe<RemoteMessage> {
        // A fetched wrapper becomes an empty Maybe whenever there is nothing to show, and network
        // errors pass through as errors.
        return service.getRemoteMessage()
            .flatMapMaybe { toRemoteMessage(it) }
    }

    private fun toRemoteMessage(entity: RemoteMessageWrapperEntity): Maybe<RemoteMessage>
    {
        val remoteMessageEntity = entity.remoteMessage

        return when
        {
            // All three conditions must hold. The version must be strictly greater than the stored
            // one: with 3 stored, version 4 passes and version 3 does not. The stored default of
            // -1 lets version 0 pass the first time.
            remoteMessageEntity != null &&
                getLastRemoteMessageVersionDisplayed() < remoteMessageEntity.version &&
                remoteMessageEntity.shouldDisplayMessage

            -> {
                when {
                    // The version is not recorded here, so a blank message with this version is
                    // checked again on the next fetch.
                    remoteMessageEntity.message.isNullOrBlank() && remoteMessageEntity.title.isNullOrBlank() -> Maybe.empty()
                    else -> {
                        // The version is saved before the subscriber receives the message, so a
                        // later call with the same version completes empty.
                        setLastRemoteMessageDisplayed(remoteMessageEntity.version)
                        // The title passes through unchanged, and a null message becomes an empty
                        // string.
                        Maybe.just(RemoteMessage(remoteMessageEntity.title, remoteMessageEntity.message.orEmpty()))
                    }
                }
            }

            else -> Maybe.empty()
        }
    }

    private fun setLastRemoteMessageDisplayed(messageVersion: Int) {
        sharedPreferences.edit().putInt(LAST_REMOTE_MESSAGE_DISPLAYED, messageVersion).apply()
    }

    private fun getLastRemoteMessageVersionDisplayed(): Int {
        // Returns -1 when no version has been stored yet.
        return sharedPreferences.getInt(LAST_REMOTE_MESSAGE_DISPLAYED, -1)
    }
}
