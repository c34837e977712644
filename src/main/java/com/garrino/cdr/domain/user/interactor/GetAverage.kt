/*
 * Use case returning, as a Single, the average Float that UserRepository reports for one exam id.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class GetAverage(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle(examId: Int): Single<Float> {
        return userRepository.getAverage(examId)
    }

}
