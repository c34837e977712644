package com.garrino.time.model

/**
 * Kinds of activity the time database keeps. Stored by position, so new kinds go at the end.
 */
enum class DbActivityType {
    SESSION,
    QUIZ,
    LESSON,
    MOCK_EXAM,
    SUDDEN_DEATH,
    FLASHCARDS,
    IRREGULAR_VERBS,
    SUPER_QUIZ
}
