/*
 * Gson model of a video snippet that exposes a cleaned-up title and a parsed publish date through
 * computed getters over private raw fields. Both getters return null when the raw value is absent,
 * and publishedAt also returns null on a malformed timestamp.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SnippetVideoEntity(
        @SerializedName("title") private var rawTitle: String?,
        @SerializedName("thumbnails") val thumbnailsEntity: ThumbnailsEntity,
        @SerializedName("liveBroadcastContent") val liveBroadcastContent: String) {

    companion object {
        private const val HEADER_TITLE = "Code de la Route : "
        private val timeZone: TimeZone = TimeZone.getTimeZone("UTC")
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
    }

    @SerializedName("publishedAt") private var rawPublishedAt: String? = null

    /**
     * Removes only the first header match, so "Code de la Route : Panneaux" gives "Panneaux".
     */
    val title: String?
        get() = rawTitle?.replaceFirst(HEADER_TITLE.toRegex(), "")

    val publishedAt: Date?
        get() {
            // Set again before each parse so that the quoted Z is read as UTC.
            dateFormat.timeZone = timeZone

            return try {
                rawPublishedAt?.let { dateFormat.parse(it) }
            } catch (e: ParseException) {
                null
            }
        }

}
