/*
 * Use case exposing the repository's profile removal as an RxJava Single of its Boolean result.
 */
package com.garrino.cdr.domain.userprofile.interactor

import com.garrino.cdr.domain.userprofile.repository.UserProfileRepository

import io.reactivex.rxjava3.core.Single

class RemoveUserProfile(private val userRepository: UserProfileRepository) {

    fun buildUseCaseSingle(): Single<Boolean> = userRepository.removeUserProfile()

}
