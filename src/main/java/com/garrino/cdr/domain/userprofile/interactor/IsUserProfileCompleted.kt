/*
 * Use case that suspends on the repository to report whether the profile is complete.
 */
package com.garrino.cdr.domain.userprofile.interactor

import com.garrino.cdr.domain.userprofile.repository.UserProfileRepository

class IsUserProfileCompleted(private val userRepository: UserProfileRepository) {

    suspend fun execute(): Boolean = userRepository.isUserProfileCompleted()

}
