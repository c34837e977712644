/*
 * Hands bookmark synchronisation to a BookmarkDataStore built from the constructor's helper,
 * context and auth manager. The repository holds no state of its own beyond that store.
 */
package com.garrino.cdr.data.repository

import android.content.Context
import com.garrino.api.auth.AuthManager
import com.garrino.bookmark.BookmarkHelper
import com.garrino.cdr.data.database.BookmarkDataStore
import com.garrino.cdr.domain.bookmark.BookmarkRepository
import io.reactivex.rxjava3.core.Completable

class BookmarkDataRepository (bookmarkHelper: BookmarkHelper, context: Context, authManager: AuthManager):
    BookmarkRepository {

    private val bookmarkDataStore = BookmarkDataStore(bookmarkHelper, context, authManager)

    override fun syncLessonsAndQuizzes(userId: Int): Completable {
        return bookmarkDataStore.syncLessonsAndQuizzes(userId)
    }

    /**
     * Runs at once and returns nothing, unlike the Completable-based sync above.
     */
    override fun resetLastSyncTimestamps() {
       bookmarkDataStore.resetLastSyncTimestamps()
    }
}
