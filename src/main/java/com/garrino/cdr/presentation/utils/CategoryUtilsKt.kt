/*
 * Picks the training series category id for the context's exam type; the when has no else, so a
 * new ExamType value needs a branch here before this compiles.
 */
@file:JvmName("CategoryUtilsKt")

package com.garrino.cdr.presentation.utils

import android.content.Context
import com.garrino.cdr.data.utils.CAR_TRAINING_SERIES_CATEGORY_ID
import com.garrino.cdr.data.utils.MOTORBIKE_TRAINING_SERIES_CATEGORY_ID
import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.utils.getExamType

fun getTrainingCategoryId(context: Context): Int = when (context.getExamType()) {
    ExamType.CAR -> CAR_TRAINING_SERIES_CATEGORY_ID
    ExamType.MOTORBIKE -> MOTORBIKE_TRAINING_SERIES_CATEGORY_ID
}
