/*
 * Use case counting finished quizzes through UserRepository, with an overload that also sets
 * minQuestions.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class GetNbQuizzesEnd(
    private val userRepository: UserRepository
) {
    /**
     * Runs the same query with minQuestions fixed at 0.
     */
    fun buildUseCaseSingle(minCreatedAt: Long): Single<Int> {
        return userRepository.getNbQuizzesEnd(minCreatedAt, 0)
    }

    fun buildUseCaseSingle(minCreatedAt: Long, minQuestions: Int): Single<Int> {
        return userRepository.getNbQuizzesEnd(minCreatedAt, minQuestions)
    }

}
