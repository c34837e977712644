/*
 * Holds one FAQ entry; only videoUrl is nullable, and category is a plain string.
 */
package com.garrino.cdr.domain.faq

data class FaqQuestion(
    val label: String,
    val text: String,
    val videoUrl: String?,
    val category: String
)
