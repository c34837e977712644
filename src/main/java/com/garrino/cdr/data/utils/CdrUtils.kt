package com.garrino.cdr.data.utils

import com.garrino.cdr.domain.ExamType

const val USER_NAME = "france"

const val CDR_ID = 144

/**
 * Get a quiz root category id depending on an exam type.
 */
fun getQuizRootCategoryId(examType: ExamType) = when (examType) {
  // The when is exhaustive over ExamType, so a new exam type will not compile until every lookup
  // here maps it.
  ExamType.CAR -> CAR_QUIZ_ROOT_CATEGORY_ID
  ExamType.MOTORBIKE -> MOTORBIKE_QUIZ_ROOT_CATEGORY_ID
}

/**
 * Get a sudden death quiz id depending on an exam type.
 */
fun getSuddenDeathQuizId(examType: ExamType) = when (examType) {
  ExamType.CAR -> CAR_SUDDEN_DEATH_QUIZ_ID
  ExamType.MOTORBIKE -> MOTORBIKE_SUDDEN_DEATH_QUIZ_ID
}

/**
 * Get a mock exam id depending on an exam type.
 */
fun getMockExamId(examType: ExamType) = when (examType) {
  ExamType.CAR -> CAR_EXAM_QUIZ_ID
  ExamType.MOTORBIKE -> MOTORBIKE_EXAM_QUIZ_ID
}

/**
 * Detect if category id is a root training category.
 */
fun isTrainingCategoryId(id: Int): Boolean =
  id == CAR_TRAINING_SERIES_CATEGORY_ID || id == MOTORBIKE_TRAINING_SERIES_CATEGORY_ID

/**
 * Each id comes as a car and motorbike pair; a new exam type needs its own value in every pair.
 */
private const val CAR_QUIZ_ROOT_CATEGORY_ID = 160
private const val MOTORBIKE_QUIZ_ROOT_CATEGORY_ID = 7216
private const val CAR_SUDDEN_DEATH_QUIZ_ID = 1
private const val MOTORBIKE_SUDDEN_DEATH_QUIZ_ID = 2
private const val CAR_EXAM_QUIZ_ID = 14
private const val MOTORBIKE_EXAM_QUIZ_ID = 206
const val CAR_TRAINING_SERIES_CATEGORY_ID = 161
const val MOTORBIKE_TRAINING_SERIES_CATEGORY_ID = 8477
const val CATEGORY_LESSON_ROOT_ID = 3611
