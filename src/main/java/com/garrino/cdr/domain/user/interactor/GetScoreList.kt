/*
 * Use case returning the Score list UserRepository holds for one exam id, each with timestamp and
 * value.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.Score
import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class GetScoreList(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle(examId: Int): Single<List<Score>> {
        return userRepository.getScoreList(examId)
    }

}
