/*
 * Use case that takes no arguments and returns the User supplied by UserRepository.userDetails as
 * a Single.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.User
import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class UserDetails(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle(): Single<User> {
        return userRepository.userDetails()
    }

}
