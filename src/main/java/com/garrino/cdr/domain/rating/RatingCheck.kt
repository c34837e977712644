/*
 * Selects which check ShouldDisplayRatingDialog passes to the repository.
 */
package com.garrino.cdr.domain.rating

enum class RatingCheck {
    APP_START,
    LESSON,
    QUIZ
}
