package com.garrino.cdr.data.utils

/**
 * Matched by contains, not as a prefix, so it may appear anywhere.
 */
private const val PATH_IMAGE = "image/"

/**
 * Verify if [mimeType] is an image type
 */
fun isMimeTypeImage(mimeType: String) = mimeType.contains(PATH_IMAGE)
