/*
 * Exposes the Gson-read scheduledStartTime string as a Date, parsing it as UTC with a fresh
 * formatter on each call; null gives null and a string not matching the pattern throws
 * ParseException.
 */
package com.garrino.cdr.data.entity

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LiveStreamingDetailsEntity(@SerializedName("scheduledStartTime") private val scheduledStartTime : String?) {
    fun getScheduledStartTime() : Date?{
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return scheduledStartTime?.let{simpleDateFormat.parse(it)}
    }
}
