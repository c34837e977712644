package com.garrino.learning.core.data.common;

/**
 * Which content a sub-category must hold (at any depth) to be listed.
 */
public enum Filter {
    LESSON, QUIZ
}
