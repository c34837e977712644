/*
 * Media entity that carries an okulusId string and a Type, with UNKNOWN among the types alongside
 * image, video and audio.
 */
package com.garrino.cdr.domain.media

import com.garrino.cdr.domain.EntityLearning

class MediaOkulus(
        id: Int,
        val okulusId: String,
        val type: Type
) : EntityLearning(id) {
    enum class Type {
        UNKNOWN,
        IMAGE,
        VIDEO,
        AUDIO
    }
}
