/*
 * Delegates to QuizRepository.getDownloadInfo; unlike the per-user quiz interactors, it is keyed
 * by the quiz id alone.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.quiz.QuizDownloadInfo
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class GetDownloadInfo constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(quizId: Int): Single<QuizDownloadInfo> = quizRepository.getDownloadInfo(quizId)
}
