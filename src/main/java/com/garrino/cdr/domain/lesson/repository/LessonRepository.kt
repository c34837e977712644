/*
 * Contract for lesson data: reading one lesson, and writing a lesson's Status for a user, which
 * reports its outcome as a Boolean.
 */
package com.garrino.cdr.domain.lesson.repository

import com.garrino.cdr.domain.Status
import com.garrino.cdr.domain.lesson.Lesson

import io.reactivex.rxjava3.core.Single

interface LessonRepository {
    fun getLesson(userId: Int, lessonId: Int): Single<Lesson>
    fun setStatus(userId: Int, lessonId: Int, status: Status): Single<Boolean>
}
