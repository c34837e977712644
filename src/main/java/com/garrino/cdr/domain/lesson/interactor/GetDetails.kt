/*
 * Use case that fetches one lesson for a user by returning the repository's Single unchanged,
 * leaving subscription and threading to the caller.
 */
package com.garrino.cdr.domain.lesson.interactor

import com.garrino.cdr.domain.lesson.Lesson
import com.garrino.cdr.domain.lesson.repository.LessonRepository

import io.reactivex.rxjava3.core.Single

class GetDetails(private val lessonRepository: LessonRepository) {
    fun buildUseCaseSingle(userId: Int, lessonId: Int): Single<Lesson> {
        return lessonRepository.getLesson(userId, lessonId)
    }
}
