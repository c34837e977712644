/*
 * A stored lesson bookmark: its bookmark id, its learning id and its progress state.
 */
package com.garrino.bookmark.model.lesson

data class BookmarkLesson(
        val bookmarkId: Int,
        val learningId: Int,
        val progress: LessonProgress
)
