/*
 * Use case forwarding a user id to the repository's lesson and quiz sync, returning its
 * Completable unchanged.
 */
package com.garrino.cdr.domain.bookmark

import io.reactivex.rxjava3.core.Completable

class SyncLessonsAndQuizzesWithBookmark(private val bookmarkRepository: BookmarkRepository) {
    fun buildUseCase(userId: Int): Completable {
        return bookmarkRepository.syncLessonsAndQuizzes(userId)
    }
}
