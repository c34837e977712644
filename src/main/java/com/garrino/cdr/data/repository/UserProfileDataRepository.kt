/*
 * Fetches, updates and deletes the signed-in user's profile through remote services, attaching an
 * access token to each profile request. Every profile request goes through
 * callSingleWithTokenHandling, which reads a token, runs the request and, on any error, refreshes
 * the token and runs it once more. The suspend methods await the RxJava Singles on the IO
 * dispatcher, while removeUserProfile returns its Single unsubscribed.
 */
package com.garrino.cdr.data.repository

import android.content.Context

import com.garrino.api.auth.AuthManager
import com.garrino.api.auth.model.KeycloakToken
import com.garrino.cdr.data.mapper.domainListMapper
import com.garrino.cdr.data.mapper.statusScholarshipMapper
import com.garrino.cdr.data.mapper.userProfileEntityMapper
import com.garrino.cdr.data.mapper.userProfileMapper
import com.garrino.cdr.data.source.ConstrainedService
import com.garrino.cdr.data.source.UserProfileService
import kotlinx.coroutines.rx3.await
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.repository.UserProfileRepository
import com.garrino.data.R

import io.reactivex.rxjava3.core.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx3.rxSingle

class UserProfileDataRepository(
    val context: Context,
    private val authManager: AuthManager
) : UserProfileRepository {

    private val userProfileService = UserProfileService(context)
    private val constrainedService = ConstrainedService(context)

    /**
     * Profile and constraints are fetched one after the other; the constraints request carries no
     * token and gets no retry, and a failure in either fails the whole call.
     */
    override suspend fun getUserProfile(): UserProfile = withContext(Dispatchers.IO) {
            callSingleWithTokenHandling {
                userProfileService.getUser(it.accessToken)
            }.flatMap { userProfile ->
                constrainedService.getConstraints().map { userConstraints ->
                    val domains = domainListMapper(userConstraints.domains)
                    val statuses = userConstraints.statuses.map { status -> statusScholarshipMapper(status) }
                    userProfileMapper(userProfile, statuses, domains)
                }
            }.await()
        }

    override suspend fun setUserProfile(user: UserProfile): Unit = withContext(Dispatchers.IO) {
            callSingleWithTokenHandling {
                userProfileService.setUser(it.accessToken, userProfileEntityMapper(user))
            }.await()
    }

    /**
     * Each check runs a full fresh fetch of profile and constraints, since nothing is cached here.
     */
    override suspend fun isUserProfileCompleted(): Boolean = withContext(Dispatchers.IO) {
            val user = getUserProfile()
            user.isComplete()
        }


    /**
     * Nothing runs until the caller subscribes; a completed removal yields true, and a failure
     * arrives as an error rather than false.
     */
    override fun removeUserProfile(): Single<Boolean> {
        return callSingleWithTokenHandling {
            userProfileService.removeUser(it.accessToken)
        }.map { true }
    }

    /**
     * The fallback also catches the not-authenticated error thrown for a null token, so a missing
     * token still leads to one refresh attempt; a failure on that retry reaches the subscriber.
     */
    private fun <T : Any> callSingleWithTokenHandling(call: (KeycloakToken) -> Single<T>): Single<T> {
        return rxSingle {
            authManager.getToken() ?: throw IllegalStateException(context.getString(R.string.error_not_authenticated))
        }.flatMap { call(it) }.onErrorResumeNext {
            // Refresh token once and retry
            rxSingle {
                authManager.refreshToken() ?: throw IllegalStateException(context.getString(R.string.error_not_authenticated))
            }.flatMap { call(it) }
        }
    }
}
