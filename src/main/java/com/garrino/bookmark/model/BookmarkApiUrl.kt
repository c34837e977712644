/*
 * Base URLs of the bookmark API, one per environment; each ends in a slash so relative paths can
 * be appended.
 */
package com.garrino.bookmark.model

enum class BookmarkApiUrl(val url: String) {
    PROD("https://bookmark.service.example/api/v1/"),
    PREPROD("https://preprod-bookmark.staging.example/api/v1/")
}
