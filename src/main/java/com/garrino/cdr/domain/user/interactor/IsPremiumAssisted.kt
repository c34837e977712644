/*
 * Use case that forwards to UserRepository.isPremiumAssisted and hands back its Boolean wrapped in
 * a Single.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class IsPremiumAssisted(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle(): Single<Boolean> {
        return userRepository.isPremiumAssisted()
    }

}
