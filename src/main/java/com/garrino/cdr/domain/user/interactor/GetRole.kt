/*
 * Use case fetching a Role from UserRepository with no arguments, as a Single whose value offers
 * isPremium.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.Role
import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class GetRole(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle(): Single<Role> {
        return userRepository.getRole()
    }

}
