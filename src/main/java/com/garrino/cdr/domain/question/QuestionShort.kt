/*
 * Compact question entity with a score and optional image and media, whose ordering is a mutable
 * field that starts at 0 and is set outside the constructor.
 */
package com.garrino.cdr.domain.question

import com.garrino.cdr.domain.EntityLearning
import com.garrino.cdr.domain.media.MediaOkulus

class QuestionShort(
        id: Int,
        val imageId: String?,
        val mediaOkulus: MediaOkulus?,
        val score: Float
) : EntityLearning(id) {
    var ordering: Int = 0
}
