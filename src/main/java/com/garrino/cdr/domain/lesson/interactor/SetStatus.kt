/*
 * Use case that asks the repository to set a lesson's Status for a user and passes its Boolean
 * Single through unchanged, without subscribing.
 */
package com.garrino.cdr.domain.lesson.interactor

import com.garrino.cdr.domain.Status
import com.garrino.cdr.domain.lesson.repository.LessonRepository

import io.reactivex.rxjava3.core.Single

class SetStatus(private val lessonRepository: LessonRepository) {
    fun buildUseCaseSingle(userId: Int, lessonId: Int, status: Status): Single<Boolean> {
        return lessonRepository.setStatus(userId, lessonId, status)
    }
}
