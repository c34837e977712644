/*
 * Use case that suspends while the repository stores the given profile, returning nothing to the
 * caller.
 */
package com.garrino.cdr.domain.userprofile.interactor

import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.repository.UserProfileRepository

class SetUserProfile(private val userRepository: UserProfileRepository) {

    suspend fun execute(user: UserProfile) {
        userRepository.setUserProfile(user)
    }

}
