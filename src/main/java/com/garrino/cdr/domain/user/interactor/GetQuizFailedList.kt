/*
 * Use case returning, for a given userId, the repository's list of failed Quiz objects wrapped in
 * a Single.
 */
package com.garrino.cdr.domain.user.interactor

import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.user.repository.UserRepository
import io.reactivex.rxjava3.core.Single

class GetQuizFailedList(
    private val userRepository: UserRepository
) {
    fun buildUseCaseSingle(userId: Int): Single<List<Quiz>> {
        return userRepository.getQuizFailedList(userId)
    }

}
