/*
 * Answer entity whose text and imageId are nullable, with flags for validity and for whether it is
 * selected.
 */
package com.garrino.cdr.domain.question

import com.garrino.cdr.domain.EntityLearning

class Answer
(
        id: Int,
        val text: String?,
        val isValid: Boolean,
        val imageId: String?,
        val isSelected: Boolean
) : EntityLearning(id)
