@file:JvmName("CategoryUtilsKt")

package com.garrino.cdr.presentation.utils

import android.content.Context
import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.utils.getExamType

/**
 * The when is exhaustive over ExamType, so a new exam type will not compile until it gets an id
 * here.
 */
fun getTrainingCategoryId(context: Context): Int = when (context.getExamType()) {
    ExamType.CAR -> 161
    ExamType.MOTORBIKE -> 8477
}
