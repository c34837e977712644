/*
 * Talks to a GraphQL backend through Apollo, with one suspend method per query or mutation. Each
 * call builds a new Apollo client over an OkHttp client with 30-second timeouts. When a token is
 * given, an auth header interceptor is added. Authenticated methods go through
 * callWithTokenHandling, which reads the current token and, if the network failure's cause is a
 * TokenException, refreshes it and retries once. GraphQL error lists become ApiException, whose
 * message is taken from the first error by getErrorMessage.
 */
package com.garrino.cdr.data.source

import android.content.Context
import android.util.Base64
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.exception.ApolloNetworkException
import com.garrino.api.auth.AuthManager
import com.garrino.cdr.data.ActivatedCodeListQuery
import com.garrino.cdr.data.AddToCartMutation
import com.garrino.cdr.data.BookSessionMutation
import com.garrino.cdr.data.BookingListQuery
import com.garrino.cdr.data.CancelBookingMutation
import com.garrino.cdr.data.ChangeNephMutation
import com.garrino.cdr.data.ConsumeCodeMutation
import com.garrino.cdr.data.ContactMutation
import com.garrino.cdr.data.ExamResultQuery
import com.garrino.cdr.data.PaymentIntentMutation
import com.garrino.cdr.data.SessionListQuery
import com.garrino.cdr.data.SummonsQuery
import com.garrino.cdr.data.UserForBookingQuery
import com.garrino.cdr.data.exception.TokenException
import com.garrino.cdr.data.type.CartInput
import com.garrino.cdr.data.type.CartLineInput
import com.garrino.cdr.data.type.CartMetadata
import com.garrino.cdr.data.type.ContactInput
import com.garrino.cdr.data.type.ReservationInput
import com.garrino.cdr.data.type.ReservationProviders
import com.garrino.cdr.data.type.ReservationStatus
import com.garrino.cdr.data.type.SessionInput
import com.garrino.cdr.utils.serverUrl
import com.garrino.data.R
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * graphQLUrl is passed through serverUrl on every call; context is used only to load the localized
 * not-authenticated message.
 */
class GraphQLService(
        private val graphQLUrl: String,
        private val context: Context,
        private val authManager: AuthManager
) {
    /**
     * Carries the message extracted from the server's error, which can be null if none was found.
     */
    class ApiException(message: String?) : Exception(message)

    /**
     * Runs without a token, so network failures are only unwrapped, never retried. The
     * reduced-mobility flag is sent only when true; false leaves the field absent, so no filter is
     * sent at all rather than an explicit false.
     */
    suspend fun getSessionNearPositionList(
            lat: Double,
            lng: Double,
            dateMin: String,
            dateMax: String,
            hasReducedMobility: Boolean
    ) =
            runAndConvertException {
                val response =
                        getApolloClient()
                                .query(
                                SessionListQuery(
                                        SessionInput(
                                                50,
                                                lat,
                                                lng,
                                                dateMin,
                                                dateMax,
                                                ReservationProviders.ALL,
                                                if (hasReducedMobility) Input.optional(true) else Input.absent()
                                        )
                                )
                        )
                                .await()

                /**
                 * Errors cause a throw only when no sessions came back; partial data alongside
                 * errors is returned as is.
                 */
                if (!response.errors.isNullOrEmpty() && response.data?.sessions.isNullOrEmpty()) {
                    throw ApiException(getErrorMessage(response.errors))
                }

                /**
                 * Null entries are dropped, and a missing list becomes an empty list.
                 */
                response.data?.sessions?.filterNotNull() ?: emptyList()
            }

    /**
     * Returns a nullable user; errors are ignored whenever a user object is present.
     */
    suspend fun getUserForBooking() =
            callWithTokenHandling { token ->
                        getApolloClient(token).query(UserForBookingQuery()).await()
                    }
                    .let { response ->
                        if (!response.errors.isNullOrEmpty() && response.data?.user == null) {
                            throw ApiException(getErrorMessage(response.errors))
                        }

                        response.data?.user
                    }

    /**
     * Any reported error throws, even if reservation data also came back; the result itself may
     * still be null.
     */
    suspend fun bookSession(info: ReservationInput) =
            callWithTokenHandling { token ->
                        getApolloClient(token).mutate(BookSessionMutation(info)).await()
                    }
                    .let { response ->
                        if (!response.errors.isNullOrEmpty()) {
                            throw ApiException(getErrorMessage(response.errors))
                        }
                        response.data?.reservationPost
                    }

    /**
     * The mutation's data is discarded; only the presence of errors matters.
     */
    suspend fun changeNeph(neph: String) {
        callWithTokenHandling { token ->
            getApolloClient(token).mutate(ChangeNephMutation(neph)).await()
        }
                .let { response ->
                    if (!response.errors.isNullOrEmpty()) {
                        throw ApiException(getErrorMessage(response.errors))
                    }
                }
    }

    /**
     * Like the session search, errors are tolerated when data is present. Entries are returned
     * without a null filter, unlike the other list methods.
     */
    suspend fun getActivatedCodeList(sku: String) =
            callWithTokenHandling { token ->
                        getApolloClient(token).query(ActivatedCodeListQuery(sku)).await()
                    }
                    .let { response ->
                        if (!response.errors.isNullOrEmpty() &&
                                        response.data?.prepaidGoods?.data.isNullOrEmpty()
                        ) {
                            throw ApiException(getErrorMessage(response.errors))
                        }

                        response.data?.prepaidGoods?.data ?: emptyList()
                    }

    /**
     * Returns the reservation attached to the consumption result, which may be null.
     */
    suspend fun consumeCode(codeId: String, bookingId: String) =
            callWithTokenHandling { token ->
                        getApolloClient(token).mutate(ConsumeCodeMutation(codeId, bookingId)).await()
                    }
                    .let { response ->
                        if (!response.errors.isNullOrEmpty()) {
                            throw ApiException(getErrorMessage(response.errors))
                        }

                        response.data?.consumePrepaidGood?.reservation
                    }

    /**
     * Builds a cart with a single line for the sku and attaches the booking id as metadata.
     */
    suspend fun addToCart(bookingId: String, sku: String) =
            callWithTokenHandling { token ->
                        val cartInput =
                                CartInput(
                                        lines = listOf(CartLineInput(1, sku)),
                                        metadata =
                                        Input.optional(
                                                CartMetadata(bookingId)
                                        )
                                )

                        getApolloClient(token).mutate(AddToCartMutation(cartInput)).await()
                    }
                    .let { response ->
                        if (!response.errors.isNullOrEmpty()) {
                            throw ApiException(getErrorMessage(response.errors))
                        }

                        // A missing id throws IllegalStateException rather than ApiException, so
                        // callers that catch only ApiException will not see it.
                        response.data?.cart?._id
                                ?: throw IllegalStateException("Could not get cart id")
                    }

    /**
     * Returns the client secret of the intent created for the cart; a missing secret throws
     * IllegalStateException.
     */
    suspend fun getPaymentClientSecret(cartId: String) =
            callWithTokenHandling { token ->
                        getApolloClient(token).mutate(PaymentIntentMutation(cartId)).await()
                    }
                    .let { response ->
                        if (!response.errors.isNullOrEmpty()) {
                            throw ApiException(getErrorMessage(response.errors))
                        }

                        response.data?.cartIntent?.client_secret
                                ?: throw IllegalStateException("Could not get client secret")
                    }

    /**
     * The filter is always wrapped as present, so even an empty list is sent to the server.
     */
    suspend fun getBookingList(statusFilter: List<ReservationStatus>) =
            callWithTokenHandling { token ->
                        getApolloClient(token)
                                .query(BookingListQuery(Input.optional(statusFilter)))
                                .await()
                    }
                    .let { response ->
                        if (!response.errors.isNullOrEmpty() &&
                                        response.data?.reservations.isNullOrEmpty()
                        ) {
                            throw ApiException(getErrorMessage(response.errors))
                        }

                        response.data?.reservations?.filterNotNull() ?: emptyList()
                    }

    /**
     * The summons PDF arrives as Base64 text and is decoded into raw bytes. Android's decoder
     * throws IllegalArgumentException on malformed input.
     */
    suspend fun getSummons(bookingId: String) =
            callWithTokenHandling { token ->
                        getApolloClient(token).query(SummonsQuery(bookingId)).await()
                    }
                    .let { response ->
                        if (!response.errors.isNullOrEmpty() && response.data?.convocation == null) {
                            throw ApiException(getErrorMessage(response.errors))
                        }

                        // A convocation without a pdf field also ends here, with a fixed message
                        // instead of the server's.
                        response.data?.convocation?.pdf?.let { Base64.decode(it, Base64.DEFAULT) }
                                ?: throw ApiException("Could not find summons")
                    }

    /**
     * Errors are not checked on their own; the call throws only when examResult is null. The
     * message is then null if the server sent no errors.
     */
    suspend fun getExamResult(bookingId: String) =
            callWithTokenHandling { token ->
                        getApolloClient(token).query(ExamResultQuery(bookingId)).await()
                    }
                    .let { response ->
                        response.data?.examResult ?: throw ApiException(getErrorMessage(response.errors))
                    }

    suspend fun cancelBooking(bookingId: String) {
        callWithTokenHandling { token ->
                    getApolloClient(token).mutate(CancelBookingMutation(bookingId)).await()
                }
                .let { response ->
                    if (!response.errors.isNullOrEmpty()) {
                        throw ApiException(getErrorMessage(response.errors))
                    }
                }
    }

    /**
     * hasErrors is checked here in place of the errors list; the response data is not used.
     */
    suspend fun sendContactForm(contactInput: ContactInput) {
        val response =
                callWithTokenHandling { token ->
                    getApolloClient(token).mutate(ContactMutation(contactInput)).await()
                }

        if (response.hasErrors()) {
            throw ApiException(getErrorMessage(response.errors))
        }
    }

    /**
     * No client is cached, so each request pays for building new Apollo and OkHttp instances. With
     * the default null token, the request goes out unauthenticated.
     */
    private fun getApolloClient(token: String? = null): ApolloClient {
        return ApolloClient.builder()
                .serverUrl(serverUrl(graphQLUrl))
                .okHttpClient(createClient(token))
                .build()
    }

    private fun createClient(token: String?): OkHttpClient {
        val builder =
                OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)

        // Both null and empty tokens skip the interceptor, so an empty access token sends no auth
        // header.
        if (!token.isNullOrEmpty()) {
            builder.addInterceptor(AuthHeaderProvider(token))
        }

        return builder.build()
    }

    /**
     * Apollo wraps transport failures in ApolloNetworkException; rethrowing its cause lets callers
     * see the underlying exception, and the wrapper is thrown only when it has no cause.
     */
    private suspend fun <T> runAndConvertException(action: suspend () -> T): T {
        return try {
            action()
        } catch (e: ApolloNetworkException) {
            throw e.cause ?: e
        }
    }

    /**
     * Fails fast with a localized IllegalStateException when the auth manager holds no token.
     */
    private suspend fun <T> callWithTokenHandling(call: suspend (String) -> T): T {
        val token =
                authManager.getToken()
                        ?: throw IllegalStateException(
                                context.getString(R.string.error_not_authenticated)
                        )

        return try {
            call(token.accessToken)
        } catch (e: ApolloNetworkException) {
            // Only a TokenException cause triggers a refresh; any other network failure is
            // unwrapped like in runAndConvertException.
            if (e.cause !is TokenException) {
                throw e.cause ?: e
            } else {
                // A refresh that yields no token ends with the same not-authenticated error.
                val newToken =
                        authManager.refreshToken()
                                ?: throw IllegalStateException(
                                        context.getString(R.string.error_not_authenticated)
                                )

                // The retry happens only once and sits outside the try, so an exception from this
                // second call propagates as thrown, without unwrapping.
                call(newToken.accessToken)
            }
        }
    }

    /**
     * Only the first error is examined; a null or empty list gives null. Because run is inline,
     * the returns inside it leave getErrorMessage directly.
     */
    private fun getErrorMessage(errors: List<Error>?): String? {
        return errors?.firstOrNull()?.run {
            // The error message is in this object "extensions.response.body.message" as String or
            // List<String>
            // Extract it and fallback to default message otherwise
            val extensions = customAttributes["extensions"] as? Map<*, *>
            val response = extensions?.get("response") as Map<*, *>?
            val body = response?.get("body") as? Map<*, *>
            val msg = body?.get("message")

            if (msg is String) {
                return msg
            }

            // Example: extensions = {response = {body = {message = ["Seat taken", "Other"]}}}
            // gives "Seat taken". A string message is returned at once. Anything else, such as a
            // missing body or a list whose first item is not a string, falls back to the error's
            // own message.
            return (msg as? List<*>)?.getOrNull(0) as? String ?: message
        }
    }
}
