package com.garrino.cdr.domain

/**
 * The exam the user prepares. Saved by position (see SharedPrefUtils), so CAR stays first.
 */
enum class ExamType {
    CAR,
    MOTORBIKE
}
