/*
 * Delegates to QuizRepository.startMediaDownload, keyed by quiz id only, passing channelId, title
 * and the dimens array through untouched.
 */
package com.garrino.cdr.domain.quiz.interactor

import com.garrino.cdr.domain.quiz.repository.QuizRepository
import io.reactivex.rxjava3.core.Single

class StartMediaDownload constructor(private val quizRepository: QuizRepository) {
    fun buildUseCaseSingle(
        quizId: Int,
        channelId: String,
        title: String,
        dimens: IntArray
    ): Single<Boolean> = quizRepository.startMediaDownload(quizId, channelId, title, dimens)
}
