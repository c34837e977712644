/*
 * Loads a lesson and records a user's progress on it as RxJava Singles, with the work done once
 * per subscription. status maps the domain Status onto the library Status, saves it, and stamps
 * the lesson with the local time of the change.
 */
package com.garrino.cdr.data.database

import com.garrino.cdr.domain.Status
import com.garrino.learning.core.data.LessonDataBase

import io.reactivex.rxjava3.core.Single

class LessonDataStore {
    fun getLesson(lessonId: Int): Single<LessonDataBase> {
        return Single.create {
            val detailsDataBase = LessonDataBase(lessonId)

            if (!it.isDisposed) {
                it.onSuccess(detailsDataBase)
            }
        }
    }

    fun status(userId: Int, lessonId: Int, status: Status): Single<Boolean> {
        return Single.create {
            val detailsDataBase = LessonDataBase(lessonId)

            // Exhaustive when over the four domain values. Each maps to the library constant of
            // the same name, and a new domain value will not compile until it gets a branch.
            val statusDataBase = when (status) {
                Status.NOT_DEFINED -> com.garrino.learning.core.data.common.Status.NOT_DEFINED
                Status.READY -> com.garrino.learning.core.data.common.Status.READY
                Status.PROGRESS -> com.garrino.learning.core.data.common.Status.PROGRESS
                Status.END -> com.garrino.learning.core.data.common.Status.END
            }

            val state = detailsDataBase.setStatus(userId, statusDataBase)
            // Stores the current wall-clock time in milliseconds whatever setStatus returned. The
            // emitted Boolean reflects setStatus alone.
            detailsDataBase.setLastLocalUpdateTimestamp(userId, System.currentTimeMillis())

            if (!it.isDisposed) {
                it.onSuccess(state)
            }
        }
    }
}
