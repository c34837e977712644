/*
 * Use case that suspends until the repository supplies the current user profile.
 */
package com.garrino.cdr.domain.userprofile.interactor

import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.repository.UserProfileRepository

class GetUserProfile(private val userRepository: UserProfileRepository) {

    suspend fun execute(): UserProfile = userRepository.getUserProfile()

}
