/*
 * Message snippet holding display text and a publish timestamp string in a UTC pattern with
 * milliseconds. A snippet built locally stamps the current time, and getPublishedAt converts the
 * string back to epoch milliseconds for MessageEntity ordering.
 */
package com.garrino.cdr.data.entity.youtube;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class SnippetMessageEntity {

    private static final TimeZone timeZone = TimeZone.getTimeZone("UTC");

    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    @SerializedName("publishedAt")
    private final String publishedAt;

    @SerializedName("displayMessage")
    private final String displayMessage;

    public SnippetMessageEntity(String displayMessage) {
        this.displayMessage = displayMessage;

        // Formatting in UTC gives a string such as 2020-01-02T03:04:05.678Z, which getPublishedAt
        // parses back to the same millisecond.
        SnippetMessageEntity.dateFormat.setTimeZone(timeZone);
        publishedAt = dateFormat.format(Calendar.getInstance().getTime());

    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    long getPublishedAt() {
        SnippetMessageEntity.dateFormat.setTimeZone(timeZone);
        try {
            return SnippetMessageEntity.dateFormat.parse(publishedAt).getTime();
        } catch (ParseException e) {
            // A failed parse yields 0, which places the message before all others.
            return 0;
        }
    }

}
