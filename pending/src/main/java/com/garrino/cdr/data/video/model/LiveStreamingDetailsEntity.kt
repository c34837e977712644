/*
 * Holds a scheduled live-stream start string and parses it into a Date on request.
 */
package com.garrino.cdr.data.video.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LiveStreamingDetailsEntity(
        @SerializedName("scheduledStartTime") val scheduledStartTime: String?
) {
    fun getScheduledStartDate(): Date?
    {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        // Quoted Z matches literally, so UTC is set explicitly.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        // Null string gives null.
        return scheduledStartTime?.let { sdf.parse(scheduledStartTime) }
    }

}
