package com.garrino.cdr.domain.lesson

import com.garrino.cdr.domain.EntityLearning
import com.garrino.cdr.domain.Status
import com.garrino.cdr.domain.VideoType

/**
 * videoId is the YouTube id, the whole 360 video URL or the media id, following videoType.
 * subtopicQuizId is -1 when no quiz is linked to the lesson.
 */
class Lesson(
    id: Int,
    val name: String,
    val content: String,
    val status: Status,
    val isHighlight: Boolean,
    val isPremiumAccess: Boolean,
    val videoType: VideoType,
    val videoId: String?,
    val subtopicQuizId: Int
) : EntityLearning(id)
