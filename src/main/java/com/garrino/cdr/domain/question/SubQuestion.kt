/*
 * Sub-question entity holding optional text and the list of Answers offered for it.
 */
package com.garrino.cdr.domain.question

import com.garrino.cdr.domain.EntityLearning

class SubQuestion
(
        id: Int,
        val text: String?,
        val answerList: List<Answer>
) : EntityLearning(id)
