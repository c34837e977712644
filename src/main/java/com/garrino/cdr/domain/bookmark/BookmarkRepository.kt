/*
 * Contract for syncing a user's lessons and quizzes and resetting the last-sync timestamps.
 */
package com.garrino.cdr.domain.bookmark

import io.reactivex.rxjava3.core.Completable

interface BookmarkRepository {
    fun resetLastSyncTimestamps()
    fun syncLessonsAndQuizzes(userId: Int): Completable
}
