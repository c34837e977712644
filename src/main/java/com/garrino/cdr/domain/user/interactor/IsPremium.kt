/*
 * Use case delegating to UserRepository.isPremium and delivering its Boolean through a Single.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class IsPremium(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle(): Single<Boolean> {
        return userRepository.isPremium()
    }

}
