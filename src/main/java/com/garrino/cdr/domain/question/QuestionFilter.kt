/*
 * Filter values used to pick which questions are shown: all of them, only wrongly answered ones,
 * or sudden death results.
 */
package com.garrino.cdr.domain.question

enum class QuestionFilter {
    ALL, ANSWERS_WRONG, SUDDEN_DEATH_RESULT
}
