package com.garrino.learning.core.data.common;

/**
 * Kind of quiz a progress row belongs to: a stored series, a mock exam drawn from rules, or a quiz drawn from categories (sudden death).
 */
public enum QuizType {
    STORED, GENERATED, CUSTOM
}
