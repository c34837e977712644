/*
 * Repository contract for the user profile: removal is exposed as an RxJava Single, while the
 * other operations are suspending calls.
 */
package com.garrino.cdr.domain.userprofile.repository

import com.garrino.cdr.domain.userprofile.UserProfile

import io.reactivex.rxjava3.core.Single

interface UserProfileRepository {

    fun removeUserProfile(): Single<Boolean>

    suspend fun isUserProfileCompleted(): Boolean

    suspend fun setUserProfile(user: UserProfile)

    suspend fun getUserProfile():UserProfile

}
