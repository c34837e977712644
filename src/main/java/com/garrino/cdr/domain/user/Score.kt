/*
 * Pairs a Float score value with the Long timestamp it was created at.
 */
package com.garrino.cdr.domain.user

class Score(val createdAt: Long, val value: Float)
