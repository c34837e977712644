/*
 * Use case that fetches one Int count from UserRepository, taking no filters, and delivers it as a
 * Single.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class GetNbQuizzesStartedAndEnd(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle(): Single<Int> {
        return userRepository.getNbQuizzesStartedAndEnd()
    }

}
