package com.garrino.cdr.utils

/**
 * Typed as Long so it fits Long-valued durations without conversion.
 */
private const val CIRCULAR_SPEED : Long = 400
