/*
 * Enumerates the two quiz formats, so any switch over it needs both cases.
 */
package com.garrino.cdr.presentation.model.learning;

public enum QuizFormat {
    TEST,
    EXAM
}
