/*
 * Lesson progress to be sent. Unlike BookmarkLesson, it has no bookmark id.
 */
package com.garrino.bookmark.model.lesson

data class LessonToUpload(
        val learningId: Int,
        val progress: LessonProgress
)
