/*
 * Immutable review holding the reviewer's name, a mark and a comment.
 */
package com.garrino.cdr.domain.review

data class Review(
    val userName: String,
    val mark: Int,
    val comment: String
)
