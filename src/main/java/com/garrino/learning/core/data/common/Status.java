package com.garrino.learning.core.data.common;

/**
 * Progress of a learner on a lesson or a quiz, stored by ordinal: the order goes from nothing to done.
 */
public enum Status {
    NOT_DEFINED, READY, PROGRESS, END
}
