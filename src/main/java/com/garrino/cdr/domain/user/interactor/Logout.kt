/*
 * Use case that forwards to UserRepository.logout and returns Unit, so callers get no result to
 * observe.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.repository.UserRepository

class Logout(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle() {
        return userRepository.logout()
    }

}
