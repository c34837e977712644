/*
 * Copies stored score records field by field into domain Score objects, one per record, keeping
 * the list order.
 */
package com.garrino.cdr.data.mapper

import com.garrino.cdr.domain.user.Score
import com.garrino.learning.core.data.ScoreDataBase

fun scoreMapper(scoreDataBase: ScoreDataBase) = Score(
    createdAt = scoreDataBase.createdAt,
    value = scoreDataBase.value,
)

fun scoreListMapper(scoreDataBaseList: List<ScoreDataBase>) =
    scoreDataBaseList.map { scoreMapper(it) }
