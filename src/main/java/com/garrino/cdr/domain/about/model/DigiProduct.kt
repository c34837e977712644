package com.garrino.cdr.domain.about.model

/**
 * downloadLinkIcon and downloadLinkUrl lead to the product's store page, or to its web page.
 */
data class DigiProduct(
    val productName: String,
    val productIconUrl: String,
    val productDescription: String,
    val downloadLinkIcon: String,
    val downloadLinkUrl: String
)
