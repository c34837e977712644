package com.garrino.learning.core.data.common;

/**
 * Order of categories by their position in the content.
 */
public enum Ordering {
    ASC
}
