package com.garrino.cdr.domain.question

import com.garrino.cdr.domain.EntityLearning
import com.garrino.cdr.domain.media.MediaOkulus

/**
 * mediaOkulus is the question's image or video, audioDescription its spoken description; either
 * may be absent.
 */
class Question(
    id: Int,
    val text: String?,
    val subQuestionList: List<SubQuestion>,
    val explanation: String,
    val mediaOkulus: MediaOkulus?,
    val audioDescription: MediaOkulus?,
    val score: Float
) : EntityLearning(id)
