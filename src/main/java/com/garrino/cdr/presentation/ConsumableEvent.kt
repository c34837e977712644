package com.garrino.cdr.presentation

/**
 * Wraps a value so that only the first reader acts on it.
 */
class ConsumableEvent<T>(private val originalContent: T) {
    private var hasBeenConsumed = false

    // Hands out the content only on the first call, null afterwards.
    val content: T? get() = if (hasBeenConsumed) {
        null
    } else {
        hasBeenConsumed = true
        originalContent
    }
}
