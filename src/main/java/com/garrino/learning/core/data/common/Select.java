package com.garrino.learning.core.data.common;

/**
 * Whether a list of category ids keeps or drops those categories.
 */
public enum Select {
    IN, NOT_IN
}
