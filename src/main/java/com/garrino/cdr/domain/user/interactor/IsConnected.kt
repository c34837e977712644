/*
 * Synchronous use case that returns the repository's Boolean directly instead of wrapping it in a
 * Single.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.repository.UserRepository

class IsConnected(
    private val userRepository: UserRepository
) {
    fun buildUseCase(): Boolean {
        return userRepository.isConnected()
    }

}
