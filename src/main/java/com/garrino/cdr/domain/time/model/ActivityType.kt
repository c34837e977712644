/*
 * Enumerates the six activity kinds that a TimeActivity records time for.
 */
package com.garrino.cdr.domain.time.model

enum class ActivityType {
    SESSION, LESSON, QUIZ, MOCK_EXAM, SUDDEN_DEATH, FLASHCARDS
}
